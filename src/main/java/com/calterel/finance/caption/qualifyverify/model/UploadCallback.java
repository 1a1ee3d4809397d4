package com.calterel.finance.caption.qualifyverify.model;

/**
 * Handed by a qualification form to its host activity; the host calls onUploaded once the user
 * has confirmed that the form may be submitted.
 */
public interface UploadCallback {
    /**
     * Runs only on confirm; a cancel calls nothing.
     */
    void onUploaded();
}
