/*
 * Keeps named RoutingSettings, each holding one handler instance per handler class, and installs
 * them on a ClassCache layout. createHandlerMap builds a map that register accepts as is. register
 * copies the map's entries into a new settings object stored under the given name. get returns the
 * handler for a settings name and an exact class. apply switches a layout to the named settings.
 * Each handler class object is resolved lazily into a static field of ClassCache before use. The
 * default settings are built in the constructor and kept apart from the named map.
 */
package app.realizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RoutingRegistry
{
	/**
	 * These settings are not stored in settingsByName, so get, apply and getNames never see them;
	 * only getDefaultSettings returns them.
	 */
	private final RoutingSettings defaultSettings;
	Map settingsByName;
	/**
	 * Unmodifiable view of the keys of settingsByName, so it reflects later register and remove
	 * calls while rejecting changes made through itself.
	 */
	Set names;

	private static final long cipherKey = com.jetbrains.python.psi.c.a(-6272771681841277331L, 6965843080087030649L, null)
			.a(261099915191725L);

	/**
	 * Private; instances are created through the RegistryAccessTag constructor.
	 */
	private RoutingRegistry()
	{
		long key = cipherKey ^ 0x46c611930a1eL;
		this.defaultSettings = new RoutingSettings("DEFAULT");
		this.defaultSettings.bendHandler = new DefaultBendHandler();
		this.defaultSettings.pathCalculator = new DefaultPathCalculator();
		this.settingsByName = new HashMap();
		this.names = Collections.unmodifiableSet(this.settingsByName.keySet());
	}

	/**
	 * Returns a fresh map on each call, with new default instances under S.class and hF.class.
	 * These are exactly the two entries register requires, so the map can be registered without
	 * further entries.
	 */
	public Map createHandlerMap()
	{
		long key = cipherKey ^ 0x50457afa7c7cL;
		Map handlers = new HashMap();
		// handler classes are resolved once and cached in ClassCache
		Class handlerClass;
		if (ClassCache.sClass == null) {
			handlerClass = ClassCache.sClass = S.class;
		} else {
			handlerClass = ClassCache.sClass;
		}
		handlers.put(handlerClass, new DefaultBendHandler());
		if (ClassCache.hFClass == null) {
			handlerClass = ClassCache.hFClass = hF.class;
		} else {
			handlerClass = ClassCache.hFClass;
		}
		handlers.put(handlerClass, new DefaultPathCalculator());
		return handlers;
	}

	/**
	 * Each known handler class is looked up in the map and stored in its own field of a new
	 * RoutingSettings. A class absent from the map leaves its field null, and a value of the wrong
	 * type makes the cast throw ClassCastException. Registering a name that already exists
	 * replaces its settings.
	 */
	public void register(String name, Map handlers)
	{
		long key = cipherKey ^ 0x24e68364b734L;
		RoutingSettings settings = new RoutingSettings(name);
		Class handlerClass;
		if (ClassCache.lwClass == null) {
			handlerClass = ClassCache.lwClass = lw.class;
		} else {
			handlerClass = ClassCache.lwClass;
		}
		settings.lwHandler = (lw) handlers.get(handlerClass);
		if (ClassCache.eYClass == null) {
			handlerClass = ClassCache.eYClass = eY.class;
		} else {
			handlerClass = ClassCache.eYClass;
		}
		settings.eYHandler = (eY) handlers.get(handlerClass);
		if (ClassCache.d1Class == null) {
			handlerClass = ClassCache.d1Class = d1.class;
		} else {
			handlerClass = ClassCache.d1Class;
		}
		settings.d1Handler = (d1) handlers.get(handlerClass);
		if (ClassCache.fdClass == null) {
			handlerClass = ClassCache.fdClass = fd.class;
		} else {
			handlerClass = ClassCache.fdClass;
		}
		settings.fdHandler = (fd) handlers.get(handlerClass);
		if (ClassCache.eQClass == null) {
			handlerClass = ClassCache.eQClass = eQ.class;
		} else {
			handlerClass = ClassCache.eQClass;
		}
		settings.eQHandler = (eQ) handlers.get(handlerClass);
		if (ClassCache.hFClass == null) {
			handlerClass = ClassCache.hFClass = hF.class;
		} else {
			handlerClass = ClassCache.hFClass;
		}
		settings.pathCalculator = (hF) handlers.get(handlerClass);
		if (ClassCache.lvClass == null) {
			handlerClass = ClassCache.lvClass = lv.class;
		} else {
			handlerClass = ClassCache.lvClass;
		}
		settings.lvHandler = (lv) handlers.get(handlerClass);
		if (ClassCache.dlClass == null) {
			handlerClass = ClassCache.dlClass = dl.class;
		} else {
			handlerClass = ClassCache.dlClass;
		}
		settings.dlHandler = (dl) handlers.get(handlerClass);
		if (ClassCache.c2Class == null) {
			handlerClass = ClassCache.c2Class = c2.class;
		} else {
			handlerClass = ClassCache.c2Class;
		}
		settings.c2Handler = (c2) handlers.get(handlerClass);
		if (ClassCache.kHClass == null) {
			handlerClass = ClassCache.kHClass = kH.class;
		} else {
			handlerClass = ClassCache.kHClass;
		}
		settings.kHHandler = (kH) handlers.get(handlerClass);
		if (ClassCache.sClass == null) {
			handlerClass = ClassCache.sClass = S.class;
		} else {
			handlerClass = ClassCache.sClass;
		}
		settings.bendHandler = (S) handlers.get(handlerClass);
		if (ClassCache.lClass == null) {
			handlerClass = ClassCache.lClass = L.class;
		} else {
			handlerClass = ClassCache.lClass;
		}
		settings.lHandler = (L) handlers.get(handlerClass);
		if (ClassCache.dPClass == null) {
			handlerClass = ClassCache.dPClass = dP.class;
		} else {
			handlerClass = ClassCache.dPClass;
		}
		settings.dPHandler = (dP) handlers.get(handlerClass);
		if (ClassCache.vClass == null) {
			handlerClass = ClassCache.vClass = V.class;
		} else {
			handlerClass = ClassCache.vClass;
		}
		settings.vHandler = (V) handlers.get(handlerClass);
		if (ClassCache.k3Class == null) {
			handlerClass = ClassCache.k3Class = k3.class;
		} else {
			handlerClass = ClassCache.k3Class;
		}
		settings.k3Handler = (k3) handlers.get(handlerClass);
		if (ClassCache.gFClass == null) {
			handlerClass = ClassCache.gFClass = gF.class;
		} else {
			handlerClass = ClassCache.gFClass;
		}
		settings.gFHandler = (gF) handlers.get(handlerClass);
		// Only the hF.class and S.class entries are mandatory. Both checks run before put, so a
		// failure leaves settingsByName unchanged.
		if (settings.pathCalculator == null) {
			throw new IllegalArgumentException("Need PathCalculator instance!");
		}
		if (settings.bendHandler == null) {
			throw new IllegalArgumentException("Need BendHandler instance!");
		}
		this.settingsByName.put(name, settings);
	}

	/**
	 * An unknown name gives null. Classes are compared with ==, so only the exact class object
	 * matches; a subclass or a class not listed here also gives null.
	 */
	public Object get(String name, Class handlerClass)
	{
		long key = cipherKey ^ 0xa20c292c2aeL;
		RoutingSettings settings = (RoutingSettings) this.settingsByName.get(name);
		if (settings == null) {
			return null;
		}
		if (handlerClass == (ClassCache.lwClass == null ? (ClassCache.lwClass = lw.class) : ClassCache.lwClass)) {
			return settings.lwHandler;
		}
		if (handlerClass == (ClassCache.eYClass == null ? (ClassCache.eYClass = eY.class) : ClassCache.eYClass)) {
			return settings.eYHandler;
		}
		if (handlerClass == (ClassCache.d1Class == null ? (ClassCache.d1Class = d1.class) : ClassCache.d1Class)) {
			return settings.d1Handler;
		}
		if (handlerClass == (ClassCache.fdClass == null ? (ClassCache.fdClass = fd.class) : ClassCache.fdClass)) {
			return settings.fdHandler;
		}
		if (handlerClass == (ClassCache.eQClass == null ? (ClassCache.eQClass = eQ.class) : ClassCache.eQClass)) {
			return settings.eQHandler;
		}
		if (handlerClass == (ClassCache.hFClass == null ? (ClassCache.hFClass = hF.class) : ClassCache.hFClass)) {
			return settings.pathCalculator;
		}
		if (handlerClass == (ClassCache.lvClass == null ? (ClassCache.lvClass = lv.class) : ClassCache.lvClass)) {
			return settings.lvHandler;
		}
		if (handlerClass == (ClassCache.dlClass == null ? (ClassCache.dlClass = dl.class) : ClassCache.dlClass)) {
			return settings.dlHandler;
		}
		if (handlerClass == (ClassCache.c2Class == null ? (ClassCache.c2Class = c2.class) : ClassCache.c2Class)) {
			return settings.c2Handler;
		}
		if (handlerClass == (ClassCache.kHClass == null ? (ClassCache.kHClass = kH.class) : ClassCache.kHClass)) {
			return settings.kHHandler;
		}
		if (handlerClass == (ClassCache.sClass == null ? (ClassCache.sClass = S.class) : ClassCache.sClass)) {
			return settings.bendHandler;
		}
		if (handlerClass == (ClassCache.lClass == null ? (ClassCache.lClass = L.class) : ClassCache.lClass)) {
			return settings.lHandler;
		}
		if (handlerClass == (ClassCache.dPClass == null ? (ClassCache.dPClass = dP.class) : ClassCache.dPClass)) {
			return settings.dPHandler;
		}
		if (handlerClass == (ClassCache.vClass == null ? (ClassCache.vClass = V.class) : ClassCache.vClass)) {
			return settings.vHandler;
		}
		if (handlerClass == (ClassCache.k3Class == null ? (ClassCache.k3Class = k3.class) : ClassCache.k3Class)) {
			return settings.k3Handler;
		}
		if (handlerClass == (ClassCache.gFClass == null ? (ClassCache.gFClass = gF.class) : ClassCache.gFClass)) {
			return settings.gFHandler;
		}
		return null;
	}

	RoutingSettings getDefaultSettings()
	{
		return this.defaultSettings;
	}

	/**
	 * An unknown name throws IllegalArgumentException. If the layout already holds this very
	 * settings object, the method returns at once, so a repeated call neither reactivates nor
	 * refreshes.
	 */
	public void apply(ClassCache layout, String name)
	{
		RoutingSettings settings = (RoutingSettings) this.settingsByName.get(name);
		if (settings == null) {
			throw new IllegalArgumentException();
		}
		if (ClassCache.getSettings(layout) == settings) return;
		ClassCache.setSettings(layout, settings);
		// When present, the V handler is activated with the layout after the new settings are
		// installed and before refresh.
		if (ClassCache.getSettings(layout).vHandler != null) {
			ClassCache.getSettings(layout).vHandler.activate(layout);
		}
		layout.refresh();
		if (!NodeRealizer.flowFlag) return;
		throw new IllegalArgumentException();
	}

	public Set getNames()
	{
		return this.names;
	}

	/**
	 * An unknown name is ignored by the HashMap removal.
	 */
	public void remove(String name)
	{
		this.settingsByName.remove(name);
	}

	RoutingRegistry(RegistryAccessTag tag)
	{
		this();
	}
}
