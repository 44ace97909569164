// Stand-in for com.mindprod.common11.BigDate, which no registry serves: a calendar day with only
// the members this project calls, kept as a java.time.LocalDate.
package com.mindprod.common11;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class BigDate {
    private LocalDate day;

    /** Takes a date as yyyy-MM-dd. */
    public BigDate(String yyyyMMdd) {
        day = LocalDate.parse(yyyyMMdd);
    }

    private BigDate(LocalDate day) {
        this.day = day;
    }

    /** Today in the default time zone. */
    public static BigDate localToday() {
        return new BigDate(LocalDate.now());
    }

    /** Days since 1970-01-01, so the difference of two ordinals is the days between them. */
    public int getOrdinal() {
        return (int) day.toEpochDay();
    }

    public void addDays(int days) {
        day = day.plusDays(days);
    }

    /** Local midnight of this day. */
    public Date getLocalDate() {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
