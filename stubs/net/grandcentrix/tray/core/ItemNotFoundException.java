// Stand-in for Tray's net.grandcentrix.tray.core.ItemNotFoundException: no value is stored under a key.
package net.grandcentrix.tray.core;

public class ItemNotFoundException extends Exception {
    public ItemNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
