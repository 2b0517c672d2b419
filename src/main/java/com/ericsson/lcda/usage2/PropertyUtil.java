/*
 * Loads application.properties from the classpath once into a static Properties object that all
 * callers share, and answers key lookups from it. loadPropertyFile is synchronized and skips
 * loading once the object exists, so the repeated calls made for each report stay cheap.
 * getProperty reads the shared object without locking and needs loading to have happened first.
 */
package com.ericsson.lcda.usage2;

import com.ericsson.lcda.usage2.exception.NoConfigurationFileException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responsible for loading configuration files
 */
class PropertyUtil {
    private static final Logger log = LoggerFactory.getLogger(PropertyUtil.class);
    private static final String APPLICATION_PROPERTIES = "application.properties";
    private static Properties properties;

    private PropertyUtil(){
    }

    /**
     * Load property file
     */
    static synchronized void loadPropertyFile() {
        if(Objects.isNull(properties)) {
            try (InputStream appProperties = PropertyUtil.class.getClassLoader()
                    .getResourceAsStream(APPLICATION_PROPERTIES)) {
                properties = new Properties();
                properties.load(appProperties);
            } catch (IOException ex) {
                log.error("Error while reading configuration file. Cause {}", ex.getMessage());
                // The unchecked wrapper propagates without a throws clause; Usage.report catches
                // and logs it.
                throw new NoConfigurationFileException("Cause: " + ex.getMessage());
            }
        }
    }

    /**
     * Get property value for provided key
     * @param key Property key
     * @return property value as string
     */
    static String getProperty(String key){
        return properties.getProperty(key);
    }
}
