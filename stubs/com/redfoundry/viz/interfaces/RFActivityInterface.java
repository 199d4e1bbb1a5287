/* Stand-in for the viz engine's RFActivityInterface, which cannot be had here. */
package com.redfoundry.viz.interfaces;

import com.redfoundry.viz.LoadView;

public interface RFActivityInterface {
	LoadView getLoadView();
}
