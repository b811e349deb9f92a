/*
 * Declares an empty package-private class with no members.
 */
package com.bratetia.ppcar.xmpp;

class ReservedPlaceholder {
}
