/*
 * Write-only request body carrying phone and certify_no, both null until their setters run.
 */
package com.dorvenor.betrip.network.request;

public class RequestCertify {
    private String phone = null;
    private String certify_no = null;

    public void setCertify_no(String certify_no) { this.certify_no = certify_no; }
    public void setPhone(String phone) { this.phone = phone; }
}
