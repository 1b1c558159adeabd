/*
 * One-method callback contract; whoever implements it decides what launchMarket opens.
 */
package com.fenbelia.constantinople.utils;

public interface ActionResolver {
	void launchMarket();
}
