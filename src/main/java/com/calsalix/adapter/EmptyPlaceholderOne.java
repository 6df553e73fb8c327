/*
 * Declares an empty package-private class with no members beyond its constructor.
 */
package com.calsalix.adapter;

class EmptyPlaceholderOne
{

	EmptyPlaceholderOne()
	{
	}
}
