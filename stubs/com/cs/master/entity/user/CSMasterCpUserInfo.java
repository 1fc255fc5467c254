package com.cs.master.entity.user;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the game platform SDK (not rebuilt): the role that places an order.
 */
public class CSMasterCpUserInfo {
    private final Map<String, Object> values;

    private CSMasterCpUserInfo(Builder builder) {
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

        public Builder setRoleName(String roleName) {
            return put("roleName", roleName);
        }

        public Builder setRoleId(String roleId) {
            return put("roleId", roleId);
        }

        public Builder setUserName(String userName) {
            return put("userName", userName);
        }

        public Builder setGameLevel(String gameLevel) {
            return put("gameLevel", gameLevel);
        }

        public Builder setVipLevel(String vipLevel) {
            return put("vipLevel", vipLevel);
        }

        public Builder setZoneId(String zoneId) {
            return put("zoneId", zoneId);
        }

        public Builder setZoneName(String zoneName) {
            return put("zoneName", zoneName);
        }

        public Builder setBalance(String balance) {
            return put("balance", balance);
        }

        public CSMasterCpUserInfo build() {
            return new CSMasterCpUserInfo(this);
        }
    }
}
