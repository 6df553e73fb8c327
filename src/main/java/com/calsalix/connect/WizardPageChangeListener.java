/*
 * Keeps three page indicators in step with the wizard's pager. Each time a page is selected, the
 * indicator for that page gets the platform's online presence drawable and the other two get the
 * invisible one. Only selection matters; both scroll callbacks are left empty.
 */
package com.calsalix.connect;

import android.support.v4.view.ViewPager;

class WizardPageChangeListener implements ViewPager.OnPageChangeListener {

	private final EmployerWizard wizard;

	WizardPageChangeListener(EmployerWizard wizard) {
		this.wizard = wizard;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions 0, 1 and 2 mark pager1, pager2 and pager3. Any other position falls back to
		// marking pager1, the same as page 0. For example, selecting position 1 sets pager2 to
		// online and both pager1 and pager3 to invisible.
		switch (position) {

		case 0:
			// Each view is looked up in the wizard's layout and given a drawable loaded from the
			// platform resources on every selection.
			wizard.findViewById(R.id.pager1).setBackground(wizard.getResources().getDrawable(android.R.drawable.presence_online));
			wizard.findViewById(R.id.pager2).setBackground(wizard.getResources().getDrawable(android.R.drawable.presence_invisible));
			wizard.findViewById(R.id.pager3).setBackground(wizard.getResources().getDrawable(android.R.drawable.presence_invisible));
			break;

		case 1:
			wizard.findViewById(R.id.pager1).setBackground(wizard.getResources().getDrawable(android.R.drawable.presence_invisible));
			wizard.findViewById(R.id.pager2).setBackground(wizard.getResources().getDrawable(android.R.drawable.presence_online));
			wizard.findViewById(R.id.pager3).setBackground(wizard.getResources().getDrawable(android.R.drawable.presence_invisible));
			break;

		case 2:
			wizard.findViewById(R.id.pager1).setBackground(wizard.getResources().getDrawable(android.R.drawable.presence_invisible));
			wizard.findViewById(R.id.pager2).setBackground(wizard.getResources().getDrawable(android.R.drawable.presence_invisible));
			wizard.findViewById(R.id.pager3).setBackground(wizard.getResources().getDrawable(android.R.drawable.presence_online));
			break;

		default:
			wizard.findViewById(R.id.pager1).setBackground(wizard.getResources().getDrawable(android.R.drawable.presence_online));
			wizard.findViewById(R.id.pager2).setBackground(wizard.getResources().getDrawable(android.R.drawable.presence_invisible));
			wizard.findViewById(R.id.pager3).setBackground(wizard.getResources().getDrawable(android.R.drawable.presence_invisible));
			break;
		}

	}
}
