/*
 * Tests VendorScheduleHelper's search for the next opening and its reading of the clock.
 * findNextSchedule picks the next slot from a day's list of slots. getOpeningTime searches the
 * week for the next day that has hours. formatTime renders the current time in a named zone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.global.foodpanda.android.mvvm.data.models.OpeningTime;
import com.global.foodpanda.android.mvvm.data.models.Schedule;
import com.global.foodpanda.android.mvvm.data.models.VendorOpeningDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The next opening that a closed store's banner names. */
@RunWith(RobolectricTestRunner.class)
public class VendorScheduleHelperTest {

    private final VendorScheduleHelper schedules = VendorScheduleHelper.INSTANCE;

    @Test
    public void theNextOpeningIsTheNextSlotOrTheNextDayWithHours() {
        // At the minute the morning slot closes, the afternoon slot is next, not the evening one.
        List<Schedule> day = List.of(new Schedule(3, "08:00", "12:00"), new Schedule(3, "14:00", "18:00"),
                new Schedule(3, "20:00", "23:00"));
        // At exactly 12:00 the 08:00–12:00 slot counts as closed, and the earliest later slot,
        // 14:00, is chosen over 20:00.
        assertEquals("14:00", schedules.findNextSchedule("12:00", day, Locale.ENGLISH).getOpeningTime());
        // Open on days 1 and 2 only: from day 3 the next opening is day 1, five days on.
        ArrayList<Schedule> week = new ArrayList<>(List.of(new Schedule(1, "10:00", "22:00"), new Schedule(2, "10:00", "22:00")));
        // From day 3, with hours only on days 1 and 2, the result is AnotherWeekDay(1), the next
        // day with hours after wrapping past the end of the week.
        OpeningTime next = schedules.getOpeningTime(3, week, Locale.ENGLISH, "09:00", true, true);
        assertEquals(new VendorOpeningDay.AnotherWeekDay(1), ((OpeningTime.DeterminedOpeningTime) next).getOpeningDay());
    }

    @Test
    public void theClockIsReadInTheStoresZoneNotTheDevicesOne() {
        TimeZone deviceZone = TimeZone.getDefault();
        // The default zone becomes UTC so that it differs from Tokyo's, and the finally block
        // restores it so that other tests keep their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            SimpleDateFormat tokyo = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            tokyo.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            String before = tokyo.format(new Date());
            String read = schedules.formatTime("Asia/Tokyo", Locale.ENGLISH);
            // The time is formatted before and after the call, so either value matches if the
            // minute turns over in between.
            assertTrue(read, read.equals(before) || read.equals(tokyo.format(new Date())));
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }
}
