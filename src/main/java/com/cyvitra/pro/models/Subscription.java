/*
 * Holds one subscription record read by Gson: an order id, a payment, a start and an end, a day
 * count, a status and a plan, each bound to its JSON key through @SerializedName and @Expose. Gson
 * fills the fields by reflection and leaves missing keys null. The getters and setters pass values
 * through unchanged.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subscription {

    @SerializedName("orderid")
    @Expose
    private String orderid;
    @SerializedName("payment")
    @Expose
    private String payment;
    /**
     * start and end are kept as raw text, so no date format is checked, and any date arithmetic
     * must parse them first.
     */
    @SerializedName("start")
    @Expose
    private String start;
    @SerializedName("end")
    @Expose
    private String end;
    /**
     * A boxed Integer, so a missing key yields null. Unboxing it for arithmetic then throws
     * NullPointerException.
     */
    @SerializedName("days")
    @Expose
    private Integer days;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("plan")
    @Expose
    private String plan;

    public Integer getDays() {
        return days;
    }

    public String getEnd() {
        return end;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPayment() {
        return payment;
    }

    public String getPlan() {
        return plan;
    }

    public String getStart() {
        return start;
    }

    public String getStatus() {
        return status;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
