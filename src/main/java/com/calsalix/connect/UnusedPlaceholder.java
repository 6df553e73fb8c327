/*
 * Declares a package-private class with no fields, methods or constructors.
 */
package com.calsalix.connect;

class UnusedPlaceholder {
}
