/*
 * Empty marker interface for chat list callbacks; it declares no methods.
 */
package com.bratetia.ppcar.ui;

public interface ChatListCallback {
}
