/*
 * Request body with three String fields, code_a, code_b and category_c, set only through setters
 * and left null when unset.
 */
package com.dorvenor.betrip.network.request;

public class RequestCity {
    String code_a;
    String code_b;
    String category_c;

    public void setCategory_c(String category_c) {
        this.category_c = category_c;
    }

    public void setCode_a(String code_a) {
        this.code_a = code_a;
    }

    public void setCode_b(String code_b) {
        this.code_b = code_b;
    }
}
