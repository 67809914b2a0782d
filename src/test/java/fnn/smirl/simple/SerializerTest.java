/*
 * Tests a Serializer that writes an object, or JSON text, to a file as pretty-printed JSON and
 * reads it back as an object or as text. Each test saves into a JUnit temporary folder and
 * compares exact file text or loaded fields; the last checks that failures return false or null.
 */
package fnn.smirl.simple;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerializerTest
{
    static class Item
    {
        String name;
        String note;
        Map<List<Integer>, String> map;
    }

    /**
     * Expected saved form of item(): two-space indent, the unset note written as null, and the
     * map, whose key is a list, written as an array of [key, value] pairs.
     */
    private static final String SAVED = "{\n  \"name\": \"a\",\n  \"note\": null,\n  \"map\": [\n    [\n"
        + "      [\n        1,\n        2\n      ],\n      \"x\"\n    ]\n  ]\n}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Serializer serializer = new Serializer();

    private static Item item()
    {
        Item item = new Item();
        item.name = "a";
        item.map = new HashMap<>(Map.of(List.of(1, 2), "x"));
        return item;
    }

    /**
     * Saves item() as item.json in the temporary folder, asserting success, and returns the path
     * for the load tests.
     */
    private String saved() throws Exception
    {
        String file = new File(tmp.getRoot(), "item.json").getPath();
        assertTrue(serializer.serialize(file, item(), Item.class));
        return file;
    }

    private static String read(String file) throws Exception
    {
        return new String(Files.readAllBytes(Paths.get(file)));
    }

    @Test
    public void saveWritesPrettyJsonWithNullsAndComplexKeys() throws Exception
    {
        assertEquals(SAVED, read(saved()));
    }

    @Test
    public void saveFromTextDropsUnknownFieldsAndWritesMissingAsNull() throws Exception
    {
        String file = new File(tmp.getRoot(), "text.json").getPath();
        // JSON text is passed in place of an object, and its unknown extra field is left out of
        // the file.
        assertTrue(serializer.serialize(file, "{\"name\":\"b\",\"extra\":1}", Item.class));
        assertEquals("{\n  \"name\": \"b\",\n  \"note\": null,\n  \"map\": null\n}", read(file));
    }

    @Test
    public void loadReadsTheSavedObject() throws Exception
    {
        Item loaded = serializer.deserialize(saved(), Item.class);
        assertEquals("a", loaded.name);
        assertNull(loaded.note);
        assertEquals(Map.of(List.of(1, 2), "x"), loaded.map);
    }

    @Test
    public void loadToStringGivesTheSavedText() throws Exception
    {
        assertEquals(SAVED, serializer.deserializeToString(saved(), Item.class));
    }

    @Test
    public void inMemoryConversionUsesTheFileFormat()
    {
        assertEquals(SAVED, serializer.toJson(item()));
        assertEquals(Map.of(List.of(1, 2), "x"), serializer.fromJson(SAVED, Item.class).map);
    }

    @Test
    public void failuresGiveFalseOrNull() throws Exception
    {
        // The parent directory none is never created, so saving there fails and loading finds no
        // file.
        String missing = new File(tmp.getRoot(), "none/item.json").getPath();
        assertFalse(serializer.serialize(missing, item(), Item.class));
        Item big = item();
        big.name = "x".repeat(100000);
        // Counts this process's open file descriptors through the Linux /proc file system. Writing
        // the 100000-character name to /dev/full fails, and the count must be unchanged afterward,
        // so a failed save leaves no file open.
        int open = new File("/proc/self/fd").list().length;
        assertFalse(serializer.serialize("/dev/full", big, Item.class));
        assertEquals(open, new File("/proc/self/fd").list().length);
        assertNull(serializer.deserialize(missing, Item.class));
        // A missing file yields the four-letter text null, not a Java null.
        assertEquals("null", serializer.deserializeToString(missing, Item.class));
        File malformed = tmp.newFile("bad.json");
        Files.write(malformed.toPath(), "{\"name\":".getBytes());
        assertNull(serializer.deserialize(malformed.getPath(), Item.class));
    }
}
