package com.cs.master.entity.user;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game platform SDK (not rebuilt): the role the game reports to the platform.
 */
public class CSMasterPlatformSubUserInfo {
    private final Map<String, Object> values;

    public CSMasterPlatformSubUserInfo(Builder builder) {
        values = builder.values;
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setUserName(String userName) {
            return put("userName", userName);
        }

        public Builder setRoleId(String roleId) {
            return put("roleId", roleId);
        }

        public Builder setRoleName(String roleName) {
            return put("roleName", roleName);
        }

        public Builder setGameLevel(String gameLevel) {
            return put("gameLevel", gameLevel);
        }

        public Builder setZoneId(String zoneId) {
            return put("zoneId", zoneId);
        }

        public Builder setZoneName(String zoneName) {
            return put("zoneName", zoneName);
        }

        public Builder setRoleCTime(long roleCTime) {
            return put("roleCTime", roleCTime);
        }

        public Builder setPower(int power) {
            return put("power", power);
        }

        public Builder setTransitionNumber(int transitionNumber) {
            return put("transitionNumber", transitionNumber);
        }

        public Builder setProfessionId(int professionId) {
            return put("professionId", professionId);
        }

        public Builder setProfession(String profession) {
            return put("profession", profession);
        }

        public Builder setGender(String gender) {
            return put("gender", gender);
        }

        public Builder setVipLevel(String vipLevel) {
            return put("vipLevel", vipLevel);
        }

        public Builder setGuildId(int guildId) {
            return put("guildId", guildId);
        }

        public Builder setGuildName(String guildName) {
            return put("guildName", guildName);
        }

        public Builder setGuildTitleId(int guildTitleId) {
            return put("guildTitleId", guildTitleId);
        }

        public Builder setGuildTitleName(String guildTitleName) {
            return put("guildTitleName", guildTitleName);
        }

        public Builder setFirstRechargeAmount(String firstRechargeAmount) {
            return put("firstRechargeAmount", firstRechargeAmount);
        }

        public Builder setTotalRechargeAmount(String totalRechargeAmount) {
            return put("totalRechargeAmount", totalRechargeAmount);
        }

        public Builder setFriendsList(List<String> friendsList) {
            return put("friendsList", friendsList);
        }

        public CSMasterPlatformSubUserInfo build() {
            return new CSMasterPlatformSubUserInfo(this);
        }
    }
}
