package com.cylemex.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This role of this class is to manage all the configuration data needs
 * required at runtime. It follows the Singleton pattern and its
 * <code>getProperties</code> method returns the Properties object used
 * to hold the parameters. You initialise the object by calling the static
 * public <code>createInstance</code> method; you retrieve the properties using
 * the <code>getProperties</code> method documented below. <p> The properties
 * are read from the URL resource located through JNDI when the
 * <code>createInstance</code> method is called.
 * If required, the parameters can be sent to the output in a
 * (key = value) style format by calling the <code>listProperties</code>
 * method.
 */

public class PropertiesManager {

	private static PropertiesManager theInstance = null;
	/**
	 * Static and shared by all instances; it is replaced on each createInstance call.
	 */
	private static Properties properties;
	private boolean initialised = false;

	/**
	 * Holds the JNDI name used to locate the URL resource.
	 */
	private static final String DEFAULT_JNDI_NAME = "url/PropertyURL";

	/** Holds the local JNDI context name. */
	private static final String CONTEXT = "java:comp/env/";

	private static String urlReference = null;

	/**
	 * This routine returns a reference to the single Singleton form of the
	 * Properties manager. If the properties manager has not been initialised
	 * then a null is returned. You need to call the createInstance method before
	 * trying to retrieve a reference to the properties manager.
	 * 
	 * @return the PropertiesManager instance, or null if not yet created.
	 */
	public static PropertiesManager getInstance() {
		// Returns null until createInstance has completed once.
		return theInstance;
	}

	/**
	 * This routine is responsible for locating the properties resource from a
	 * JNDI URL reference and creating the single PropertiesManager instance.
	 * 
	 * @param ref
	 *            the JNDI URL reference, or null to use the default one
	 * @return the PropertiesManager for this application
	 *  
	 * @throws Exception
	 *             indicates that a problem occurred reading the parameters
	 */
	public static synchronized PropertiesManager createInstance(String ref)
			throws Exception {
		// Each call builds a new instance and reloads the shared static properties; if the
		// constructor throws, theInstance keeps its previous value.
		theInstance = new PropertiesManager(ref);

		return theInstance;
	}

	/**
	 * Private constructor so that we can use the Singleton pattern.
	 * 
	 * @param reference
	 *            - holds the JNDI URL reference string (without the
	 *            java:comp/env/ prefix, which is added here).
	 *  
	 * @throws Exception
	 *             indicates that a problem has occurred
	 */
	private PropertiesManager(String reference) throws Exception {
		// Must be stored before getResourceStream runs, since that method reads this static field
		// and replaces null with the default name.
		urlReference = reference;
		InputStream is = getResourceStream();
		// The Properties object is static, so every instance, old or new, sees the set loaded most
		// recently.
		try {
			properties = new Properties();
			properties.load(is);
		} finally {
			is.close();
		}
		initialised = true;
	}

	/**
	 * This routine will return an inputstream which is the input source for the
	 * parameter list.
	 * 
	 * @return the InputStream containing the input source
	 *  
	 * @throws NamingException
	 *             indicates a problem
	 */
	private InputStream getResourceStream() throws NamingException, IOException {
		InitialContext initCtx = new InitialContext();
		if (urlReference == null) {
			urlReference = DEFAULT_JNDI_NAME;
		}

		// The static reference is joined to the local context, so the default "url/PropertyURL"
		// becomes "java:comp/env/url/PropertyURL".
		String jndi = new StringBuffer(CONTEXT).append(urlReference).toString();
		// The object bound under this name must be a java.net.URL, otherwise the cast throws
		// ClassCastException.
		URL url = (URL) initCtx.lookup(jndi);
		URLConnection conn = url.openConnection();

		return conn.getInputStream();
	}

	/**
	 * This getProperties routine will return a reference to the
	 * parameter list.
	 * 
	 * @return the Properties Object containing the values for the system
	 *         parameters
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * This routine will list out all the parameter names and the values that
	 * are held in the properties list.
	 */
	public void listProperties() {
		String key;
		String listPropertyMsg;
		// propertyNames also covers keys from any default Properties, and the order is not
		// defined.
		Enumeration keys = properties.propertyNames();
		while (keys.hasMoreElements()) {
			// The cast holds because propertyNames only yields String keys here.
			key = (String) keys.nextElement();
			listPropertyMsg = new StringBuffer(key).append(" = ").append(
					properties.getProperty(key)).toString();
			System.out.println(listPropertyMsg);
		}
	}

	/**
	 * This method return the value associated with the key that has been passed
	 * to this routine. If the key does not match a 'null' is returned.
	 * 
	 * @param key -
	 *            key containing the parameter name for which a value is returned
	 * @return the String matching the input key or null if it is not found or
	 *         invalid
	 */
	public String getProperty(String key) {
		// Returns null when the key is absent.
		return properties.getProperty(key);
	}

}
