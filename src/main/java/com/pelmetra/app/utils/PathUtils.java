package com.pelmetra.app.utils;

/**
 * The shop server's addresses. The server is set by the system property "shop.server"; it
 * defaults to this machine.
 */
public class PathUtils {

	public static final String SERVER = System.getProperty("shop.server", "http://localhost:8090");

	/** The recommended goods and the home page ads. */
	public static final String homeAdInfo = SERVER + "/home";
	/** The categories with their sub-categories. */
	public static final String category = SERVER + "/category";
	/** One sub-category's goods, followed by its cid. */
	public static final String categoryGoodList = SERVER + "/goods?cid=";
	/** POST keyword: the goods whose names match. */
	public static final String searchGoodList = SERVER + "/search";
	/** POST phone and password: the account, or aid 0 for a wrong pair. */
	public static final String accoutLogin = SERVER + "/login";
	/** POST phone: the account, with a new code sent as its password. */
	public static final String registerAccount = SERVER + "/register";
	/** One account's orders, followed by its aid. */
	public static final String searchPersonOrder = SERVER + "/orders?aid=";
	/** POST an order: the stored order. */
	public static final String submitOrder = SERVER + "/order";
}
