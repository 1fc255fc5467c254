package com.cs.master.entity;

/**
 * Stand-in for the game platform SDK (not rebuilt): the settings the game starts the SDK with.
 */
public class CSMasterConfig {
    private boolean landscape;
    private boolean openAccredit;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setOpenAccredit(boolean openAccredit) {
        this.openAccredit = openAccredit;
    }

    @Override
    public String toString() {
        return "{landscape=" + landscape + ", openAccredit=" + openAccredit + "}";
    }
}
