/*
 * Extracts resultStatus from a raw payment result string.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 "resultStatus={9000};memo={…};result={…}"
 */
public class PayResult {
    /** 9000 成功，6001 用户取消；缺少时为空串 */
    public String resultStatus = "";

    public PayResult(String rawResult) {
        String key = "resultStatus={";
        int start = rawResult == null ? -1 : rawResult.indexOf(key);
        if (start >= 0) {
            // For "resultStatus={6001};memo={}", the key ends at index 14 and the brace is at 18,
            // which gives "6001". With no closing brace, end is -1 and the empty default stays.
            int end = rawResult.indexOf('}', start + key.length());
            if (end > 0) {
                resultStatus = rawResult.substring(start + key.length(), end);
            }
        }
    }
}
