/*
 * Exercises Model directly with three media: two whose titles, authors and genres differ only in
 * case, and a third that is unseen and unmarked. Each test starts from a new Model filled in
 * setup. The tests check duplicate refusal, search by field and category, the author, genre and
 * collection lists, edits, and removal from disk.
 */
package zentarel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class ModelTest {

    private Model model;
    private Media alpha;
    private Media beta;
    private Media gamma;

    /**
     * Builds a media with one genre and the given seen flag and mark, so each search category
     * below matches a known subset.
     */
    private static Media media(String path, String title, String author, String genre, boolean seen, Tag mark) {
        Media media = new Media(new File(path));
        media.setTitle(title);
        media.setAuthor(author);
        media.setGenres(new HashSet<>(Arrays.asList(genre)));
        media.setSeen(seen);
        media.setMark(mark);
        return media;
    }

    @Before
    public void fill() {
        model = new Model();
        alpha = media("a.mp4", "Alpha Film", "Kim Park", "Drama", true, Tag.FAVORITE);
        alpha.setCollection(new VideoCollection("Kids", Color.RED, Color.WHITE));
        beta = media("b.mp4", "Beta Film", "kim park", "drama", false, Tag.BLEAH);
        gamma = media("c.mp4", "Gamma", "Lee Chan", "Comedy", false, Tag.NOTHING);
        for (Media m : new Media[] {alpha, beta, gamma}) {
            // addToDb returns false when the media is taken in; the second-add test shows it
            // returns true when the path is already present.
            assertFalse(model.addToDb(m));
        }
    }

    @Test
    public void aSecondAddOfOnePathIsRefused() {
        // A relative path and its absolute form count as one path, so this add is refused and the
        // size stays 3.
        assertTrue(model.addToDb(media(new File("a.mp4").getAbsolutePath(), "Again", "", "", false, Tag.NOTHING)));
        assertEquals(3, model.getDb().size());
    }

    private Set<Media> search(String text, SearchFor field, String name, Category category) {
        // Turned into a set because the tests check membership, not result order.
        List<Media> result = model.search(text, field, name, category);
        return new HashSet<>(result);
    }

    private static Set<Media> set(Media... media) {
        return new HashSet<>(Arrays.asList(media));
    }

    @Test
    public void searchMatchesTheFieldCaseAsideThenTheCategory() {
        // "FILM" matches both titles containing "Film" regardless of case; "Gamma" does not
        // contain it.
        assertEquals(set(alpha, beta), search("FILM", SearchFor.TITLE, "", Category.ALL));
        assertEquals(set(alpha, beta), search("Kim", SearchFor.AUTHOR, "", Category.ALL));
        assertEquals(set(alpha, beta, gamma), search("", SearchFor.TITLE, "", Category.ALL));
        // The name is matched against the category's field. "Kim Park" returns only alpha even
        // though beta's author is "kim park", so this match is case-sensitive.
        assertEquals(set(alpha), search("", SearchFor.TITLE, "Kim Park", Category.AUTHOR));
        assertEquals(set(gamma), search("", SearchFor.TITLE, "Comedy", Category.GENRE));
        assertEquals(set(alpha), search("", SearchFor.TITLE, "", Category.SEEN));
        assertEquals(set(beta, gamma), search("", SearchFor.TITLE, "", Category.NOT_SEEN));
        assertEquals(set(alpha), search("", SearchFor.TITLE, "Kids", Category.COLLECTION));
        assertEquals(set(gamma), search("", SearchFor.TITLE, "", Category.NO_MARK));
        assertEquals(set(beta), search("", SearchFor.TITLE, "", Category.BLEAH));
        assertEquals(set(alpha), search("", SearchFor.TITLE, "", Category.FAVORITE));
        // Text and category combine: beta is the only unseen media whose title contains "beta".
        assertEquals(set(beta), search("beta", SearchFor.TITLE, "", Category.NOT_SEEN));
    }

    @Test
    public void authorAndGenreListsKeepOneNameCaseAsideAndCollectionsAreListed() {
        // "Kim Park" and "kim park" count as one author, so with Lee Chan there are two names.
        assertEquals(2, model.getCategoryList(Category.AUTHOR).size());
        // "Drama" and "drama" fold into one genre, and the list comes out in the order Comedy,
        // Drama.
        assertEquals(Arrays.asList("Comedy", "Drama"),
            Arrays.asList(model.getCategoryList(Category.GENRE).toArray()));
        assertTrue(model.getCategoryList(Category.SEEN).isEmpty());
        assertEquals(1, model.getVCollectionList().size());
        assertEquals("Kids", model.getVCollectionList().iterator().next().getName());
    }

    @Test
    public void anEditKeepsTheKey() {
        Media edited = media(beta.getFilePath(), "Beta Edited", "", "", false, Tag.NOTHING);
        // The new object takes over beta's key and replaces beta in the db.
        model.editElToDb(beta, edited);
        assertEquals(beta.getKey(), edited.getKey());
        assertEquals(3, model.getDb().size());
        assertTrue(model.getDb().contains(edited));
        assertFalse(model.getDb().contains(beta));
    }

    @Test
    public void removalFromDiskDeletesTheFileAndLeavesTheListEvenWhenItIsGone() throws Exception {
        // Created in the working directory so that removal deletes a real file.
        File file = Files.createTempFile(new File(".").getAbsoluteFile().toPath(), "film", ".mp4").toFile();
        Media onDisk = new Media(file);
        model.addToDb(onDisk);
        model.removeFromDisk(onDisk);
        assertFalse(file.exists());
        // gamma has no file on disk, yet it is still removed from the db, leaving alpha and beta.
        model.removeFromDisk(gamma);
        assertEquals(set(alpha, beta), model.getDb());
    }
}
