// Example caller of the library: sends one report built from its arguments, stamped with the current time.
// Run: java -cp "target/classes:$(cat target/cp.txt)" example/ReportExample.java <application> <user> <action>

import com.ericsson.lcda.usage2.Usage;
import com.ericsson.lcda.usage2.model.Report;

import java.time.LocalDateTime;

public class ReportExample {
    public static void main(String[] args) {
        Usage.report(new Report(args[0], args[1], args[2], LocalDateTime.now()));
    }
}
