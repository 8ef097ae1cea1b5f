/*
 * Plain bean for the result of a top-up. Every value, including the amounts and the date, is held
 * as text, so any arithmetic or date handling needs parsing by the caller. There are getter and
 * setter pairs only, with no validation or conversion.
 */
package vn.galvevik.common.json;

public class TopupResult {
    private String inputAmount;
    private String promotionAmount;
    private String orderTopupId;
    private String transactionDate;
    private String topupAmount;
    private String bankName;
    /**
     * The underscore in the field name carries through to getOrder_code and setOrder_code.
     */
    private String order_code;
    private String fccPan;
    public String getBankName() {
        return bankName;
    }

    public String getFccPan() {
        return fccPan;
    }

    public String getInputAmount() {
        return inputAmount;
    }

    public String getOrderTopupId() {
        return orderTopupId;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public String getTopupAmount() {
        return topupAmount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setFccPan(String fccPan) {
        this.fccPan = fccPan;
    }

    public void setInputAmount(String inputAmount) {
        this.inputAmount = inputAmount;
    }

    public void setOrderTopupId(String orderTopupId) {
        this.orderTopupId = orderTopupId;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setTopupAmount(String topupAmount) {
        this.topupAmount = topupAmount;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }
}
