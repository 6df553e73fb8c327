/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calsalix.adapter;

class EmptyStub {
}
