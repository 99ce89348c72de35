/*
 * Holds five strings that configure recording storage: server code, address, bucket, key id and
 * key secret. Each starts as "" and changes only through its own setter, which stores the argument
 * without validation.
 */
package com.raltenex.library_tel.obj;

//录音存储配置
public class Obj_oss {

    private String recServCode = "";
    private String recAddr = "";
    private String recBucket = "";
    private String recKeyId = "";
    private String recKeySecret = "";

    public String getRecKeySecret() {
        return recKeySecret;
    }

    /**
     * Stores the argument as is; a null passed here is kept and later returned by the getter.
     */
    public void setRecKeySecret(String recKeySecret) {
        this.recKeySecret = recKeySecret;
    }

    public String getRecKeyId() {
        return recKeyId;
    }

    public void setRecKeyId(String recKeyId) {
        this.recKeyId = recKeyId;
    }

    public String getRecBucket() {
        return recBucket;
    }

    public void setRecBucket(String recBucket) {
        this.recBucket = recBucket;
    }

    public String getRecAddr() {
        return recAddr;
    }

    public void setRecAddr(String recAddr) {
        this.recAddr = recAddr;
    }

    public String getRecServCode() {
        return recServCode;
    }

    public void setRecServCode(String recServCode) {
        this.recServCode = recServCode;
    }

    /**
     * Prints all five fields, including `recKeySecret`, in declaration order.
     */
    @Override
    public String toString() {
        return "Obj_oss{" +
                "recServCode='" + recServCode + '\'' +
                ", recAddr='" + recAddr + '\'' +
                ", recBucket='" + recBucket + '\'' +
                ", recKeyId='" + recKeyId + '\'' +
                ", recKeySecret='" + recKeySecret + '\'' +
                '}';
    }
}
