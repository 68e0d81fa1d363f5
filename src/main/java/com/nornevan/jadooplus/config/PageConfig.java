package com.nornevan.jadooplus.config;

/**
 * Page names the player compares with its current page.
 */
public class PageConfig {
	public static String favoritesPage = "Favorites";
}
