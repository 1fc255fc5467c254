package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterCpUserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the game platform SDK (not rebuilt): an order the game hands to billing. It keeps
 * what it is given, in order, for the SDK's log.
 */
public class CSMasterCpPayInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setAppName(String appName) {
        values.put("appName", appName);
    }

    public void setCpUserInfo(CSMasterCpUserInfo cpUserInfo) {
        values.put("cpUserInfo", cpUserInfo);
    }

    public void setDeveloperUrl(String developerUrl) {
        values.put("developerUrl", developerUrl);
    }

    public void setAmount(String amount) {
        values.put("amount", amount);
    }

    public void setRatio(int ratio) {
        values.put("ratio", ratio);
    }

    public void setProductName(String productName) {
        values.put("productName", productName);
    }

    public void setProductId(String productId) {
        values.put("productId", productId);
    }

    public void setZoneId(String zoneId) {
        values.put("zoneId", zoneId);
    }

    public void setZoneName(String zoneName) {
        values.put("zoneName", zoneName);
    }

    public void setTerminalId(String terminalId) {
        values.put("terminalId", terminalId);
    }

    public void setExtraData(String extraData) {
        values.put("extraData", extraData);
    }

    public void setProductNameNoCount(String productNameNoCount) {
        values.put("productNameNoCount", productNameNoCount);
    }

    public void setCount(int count) {
        values.put("count", count);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
