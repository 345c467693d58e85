/*
 * Holds a label and info string pair that is set once in the constructor and only read afterwards.
 */
package com.evsaro.multiappuninstaller.pojos;

/**
 * One label/info row of the app details screen, e.g. "apk size" and "5.00 MB".
 */
public class Detail {
    private String label,info;

    public Detail(String label, String info) {
        this.label = label;
        this.info = info;
    }

    public String getLabel() {
        return label;
    }

    public String getInfo() {
        return info;
    }
}
