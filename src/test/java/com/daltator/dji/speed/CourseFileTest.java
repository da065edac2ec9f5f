/*
 * Checks that a course CSV encrypted by EncryptAndMove is read back by GameEngine through the raw
 * resource R.raw.course. load writes the CSV to a temporary file and encrypts it into a second
 * file. It then swaps the activity's Resources so that opening the course id returns that file,
 * and builds a GameEngine on the activity. One test checks the ring count and the course radius;
 * the other checks that a short row is refused with the message "CSV".
 */
package com.daltator.dji.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.res.Resources;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseFileTest {
    /**
     * TemporaryFolder gives each test fresh files and deletes them afterwards, so the fixed names
     * "course.csv" and "course" never collide between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Encrypts the CSV with EncryptAndMove and builds a GameEngine whose R.raw.course is the result. */
    private GameEngine load(String csv) throws Exception {
        File plain = tmp.newFile("course.csv");
        // final because the anonymous Resources subclass below reads it.
        final File encrypted = tmp.newFile("course");
        Files.write(plain.toPath(), csv.getBytes("UTF-8"));
        EncryptAndMove.main(new String[] {plain.getPath(), encrypted.getPath()});

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Resources res = activity.getResources();
        // The field is swapped by reflection after setup, so only what reads resources afterwards
        // sees the encrypted file, here the GameEngine built below. Every other raw id still falls
        // through to the real resources.
        ReflectionHelpers.setField(activity, "mResources",
                new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        try {
                            return id == R.raw.course ? new FileInputStream(encrypted) : super.openRawResource(id);
                        } catch (FileNotFoundException e) {
                            // openRawResource declares no checked exception, so a missing file is
                            // rethrown unchecked.
                            throw new RuntimeException(e);
                        }
                    }
                });
        // mColorConvert is private to MainActivity, so it is read by reflection.
        return new GameEngine(activity, (ColorConvert) ReflectionHelpers.getField(activity, "mColorConvert"), activity);
    }

    @Test
    public void encryptedCourseGivesItsRingsAndPaddedRadius() throws Exception {
        GameEngine engine = load("N,E,D,qx,qy,qz,qw\n3,4,-10,0,0,0,1\n-6,8,-5,0,0,0,1\n0,-2,-3,0,0,0,1\n");

        // Four lines give three rings, so the header row is not a ring. Expecting 14 rather than
        // about 15.2 shows that only N and E count: with D included, the first two rings would
        // both lie sqrt(125), about 11.18 m, out.
        assertEquals(3, ((List<?>) ReflectionHelpers.getField(engine, "mRings")).size());
        // Farthest ring 10 m out (N -6, E 8) plus twice course_ring_large_radius (2.0).
        assertEquals(14.0, engine.getCourseRadius(), 1e-9);
    }

    @Test
    public void rowWithoutAllSevenColumnsIsRefused() throws Exception {
        try {
            // The second data row has six values instead of seven.
            load("N,E,D,qx,qy,qz,qw\n3,4,-10,0,0,0,1\n-6,8,-5,0,0,1\n");
            // fail() throws an AssertionError, which is not a RuntimeException, so the catch below
            // does not swallow it.
            fail();
        } catch (RuntimeException e) {
            assertEquals("CSV", e.getMessage());
        }
    }
}
