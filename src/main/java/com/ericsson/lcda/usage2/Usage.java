package com.ericsson.lcda.usage2;

import com.ericsson.lcda.usage2.model.Report;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main class of library created for audit and usage information through API.
 * There is only one way to send report to lcda-statistics-2 API by call {@code Usage.report(Report)}
 */
public final class Usage {
    private static final Logger log = LoggerFactory.getLogger(Usage.class);
    /**
     * One service instance is shared by all report calls.
     */
    private static final LcdaStatistics2Service lcdaStatistics2Service = new LcdaStatistics2Service();

    private Usage() {
    }


    /**
     * Send report to lcda-statistics-2 microservice
     * @param report The report to be send
     */
    public static void report(Report report){
        log.debug("Preparing report for save. {}", report);
        try {
            // Must come before sendReport, which reads the URL from these properties.
            PropertyUtil.loadPropertyFile();
            lcdaStatistics2Service.sendReport(report);
        }catch (Exception ex){
            log.error("While sending the report exception occurred. {}", ex.getMessage());
        }
    }
}
