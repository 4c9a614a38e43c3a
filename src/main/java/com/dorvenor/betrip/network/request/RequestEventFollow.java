/*
 * Request body holding target_idx and type, both Strings set through setters and null otherwise.
 */
package com.dorvenor.betrip.network.request;

public class RequestEventFollow {
    String target_idx;
    String type;

    public void setTarget_idx(String target_idx){
        this.target_idx  = target_idx;
    }

    public void setType(String type){
        this.type = type;
    }

}
