/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calsalix.connect;

class EmptyMarker2 {
}
