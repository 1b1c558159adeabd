/*
 * Observer that can attach and detach its own subscriptions on demand.
 */
package com.fenbelia.constantinople.utils;

import java.util.Observer;

public interface ManagedObserver extends Observer {

	void registerObservers();

	void deleteObservers();

}
