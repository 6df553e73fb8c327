/*
 * Keeps the wizard's three page-indicator dots in step with the ViewPager. The dot for the
 * selected page (pager1 to pager3) gets the presence_online drawable, and the other two get
 * presence_invisible.
 */
package com.calsalix.connect;

import android.support.v4.view.ViewPager;

class SeekerWizardPageChangeListener implements ViewPager.OnPageChangeListener {
	final SeekerWizard wizard;

	SeekerWizardPageChangeListener(SeekerWizard seekerWizard) {
		this.wizard = seekerWizard;
	}

	/**
	 * The scroll-state and scrolled callbacks are left empty, so the dots change only when a new
	 * page becomes selected, not while the user drags.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions 0, 1 and 2 map to pager1, pager2 and pager3. Any other position falls to the
		// default case, which highlights pager1 just like case 0; for example, position 3 lights
		// the first dot.
		switch (position) {
		case 0:
			// Every case sets all three dots, so the previous highlight is cleared without needing
			// to remember the old page.
			wizard.findViewById(R.id.pager1).setBackground(
					wizard.getResources().getDrawable(
							android.R.drawable.presence_online));
			wizard.findViewById(R.id.pager2).setBackground(
					wizard.getResources().getDrawable(
							android.R.drawable.presence_invisible));
			wizard.findViewById(R.id.pager3).setBackground(
					wizard.getResources().getDrawable(
							android.R.drawable.presence_invisible));
			break;

		case 1:
			wizard.findViewById(R.id.pager1).setBackground(
					wizard.getResources().getDrawable(
							android.R.drawable.presence_invisible));
			wizard.findViewById(R.id.pager2).setBackground(
					wizard.getResources().getDrawable(
							android.R.drawable.presence_online));
			wizard.findViewById(R.id.pager3).setBackground(
					wizard.getResources().getDrawable(
							android.R.drawable.presence_invisible));
			break;

		case 2:
			wizard.findViewById(R.id.pager1).setBackground(
					wizard.getResources().getDrawable(
							android.R.drawable.presence_invisible));
			wizard.findViewById(R.id.pager2).setBackground(
					wizard.getResources().getDrawable(
							android.R.drawable.presence_invisible));
			wizard.findViewById(R.id.pager3).setBackground(
					wizard.getResources().getDrawable(
							android.R.drawable.presence_online));
			break;

		// The default case mirrors case 0, so an unexpected position still leaves exactly one dot
		// lit.
		default:
			wizard.findViewById(R.id.pager1).setBackground(
					wizard.getResources().getDrawable(
							android.R.drawable.presence_online));
			wizard.findViewById(R.id.pager2).setBackground(
					wizard.getResources().getDrawable(
							android.R.drawable.presence_invisible));
			wizard.findViewById(R.id.pager3).setBackground(
					wizard.getResources().getDrawable(
							android.R.drawable.presence_invisible));
			break;
		}
	}

}
