/*
 * Gson-mapped transaction record with six String fields (days, end, orderid, payment, start,
 * status) and a plain getter and setter for each; no value is converted or checked.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.SerializedName;

public class Trans {

    /**
     * Each field takes the JSON key named in its annotation; Gson fills the fields by reflection
     * and leaves a field null when its key is absent.
     */
    @SerializedName("days")
    String days;
    @SerializedName("end")
    String end;
    @SerializedName("orderid")
    String orderid;
    @SerializedName("payment")
    String payment;
    @SerializedName("start")
    String start;
    @SerializedName("status")
    String status;


    public String getDays() {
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

    public String getStart() {
        return start;
    }

    public String getStatus() {
        return status;
    }

    public void setDays(String days) {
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

    public void setStart(String start) {
        this.start = start;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
