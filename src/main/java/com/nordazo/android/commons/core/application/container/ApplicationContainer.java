package com.nordazo.android.commons.core.application.container;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The application-wide container. It outlives any one Application object, so registering a class
 * again replaces the earlier registration.
 */
public class ApplicationContainer implements Container {

	private static final ApplicationContainer INSTANCE = new ApplicationContainer();

	private final List<Registration> registrations = new ArrayList<Registration>();

	public static ApplicationContainer getInstance() {
		return INSTANCE;
	}

	@Override
	public void addComponent(Class<?> componentClass) {
		register(new Registration(componentClass, false, null));
	}

	@Override
	public void addSingletonComponent(Class<?> componentClass) {
		register(new Registration(componentClass, true, null));
	}

	@Override
	public void addSingletonComponent(Object component) {
		register(new Registration(component.getClass(), true, component));
	}

	@Override
	public synchronized Object getComponent(Class<?> type) {
		for (Registration registration : registrations) {
			if (type.isAssignableFrom(registration.componentClass)) {
				return registration.get();
			}
		}
		return null;
	}

	private synchronized void register(Registration registration) {
		for (int i = 0; i < registrations.size(); i++) {
			if (registrations.get(i).componentClass == registration.componentClass) {
				registrations.set(i, registration);
				return;
			}
		}
		registrations.add(registration);
	}

	/**
	 * Builds a component and calls each of its one-argument setters whose parameter type has a
	 * registered component. Setters with no matching component are left alone.
	 */
	private Object create(Class<?> componentClass) {
		try {
			Object component = componentClass.newInstance();
			for (Method method : componentClass.getMethods()) {
				Class<?>[] parameters = method.getParameterTypes();
				if (method.getName().startsWith("set") && parameters.length == 1
						&& parameters[0] != Object.class && !parameters[0].isPrimitive()) {
					Object dependency = getComponent(parameters[0]);
					if (dependency != null) {
						method.invoke(component, dependency);
					}
				}
			}
			return component;
		} catch (Exception e) {
			throw new RuntimeException("Cannot create component " + componentClass.getName(), e);
		}
	}

	private class Registration {
		private final Class<?> componentClass;
		private final boolean singleton;
		private Object instance;

		Registration(Class<?> componentClass, boolean singleton, Object instance) {
			this.componentClass = componentClass;
			this.singleton = singleton;
			this.instance = instance;
		}

		Object get() {
			if (!singleton) {
				return create(componentClass);
			}
			if (instance == null) {
				instance = create(componentClass);
			}
			return instance;
		}
	}

}
