/*
 * Gives every PlayerActionListener method an empty default, so a caller can pass an anonymous
 * subclass that overrides a single click. Both checks answer false, meaning not yet collected,
 * until overridden.
 */
package com.prirorix.app.bean;


/**
 * A no-op listener: every action does nothing and both checks report false. Subclasses override
 * only what they need.
 */
public class SimplePlayerActionListener implements PlayerActionListener {
    @Override
    public void clickCollection() {

    }

    @Override
    public void clickCoreTransition() {

    }

    @Override
    public void clickDLNA() {

    }

    @Override
    public void clickDownload() {

    }

    @Override
    public void clickShare() {

    }

    @Override
    public boolean hasPutCollection() {
        return false;
    }

    @Override
    public boolean hasPutCollectionFocusOn() {
        return false;
    }
}
