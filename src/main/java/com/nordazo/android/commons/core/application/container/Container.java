package com.nordazo.android.commons.core.application.container;

/**
 * Registry of the application's components. Components are built with their no-argument
 * constructor and their setters are filled with the registered components of the setter's
 * parameter type.
 */
public interface Container {

	/**
	 * Registers a class whose lookups each get a new instance.
	 */
	void addComponent(Class<?> componentClass);

	/**
	 * Registers a class whose lookups all share one instance, built on the first lookup.
	 */
	void addSingletonComponent(Class<?> componentClass);

	/**
	 * Registers a ready-made instance; it is handed out as it is, without injection.
	 */
	void addSingletonComponent(Object component);

	/**
	 * Returns the registered component assignable to the given type, or null when there is none.
	 */
	Object getComponent(Class<?> type);

}
