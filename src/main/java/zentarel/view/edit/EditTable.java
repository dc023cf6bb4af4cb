package zentarel.view.edit;

import com.telvevia.rater.JSCRater;
import com.telvevia.rater.listener.RatingChangeEvent;
import com.telvevia.rater.listener.RatingChangeListener;
import com.telvevia.rater.plaf.basic.BasicRaterUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import zentarel.logger.Logger;
import zentarel.model.Actor;
import zentarel.model.Media;
import zentarel.model.Tag;
import zentarel.view.factory.FilesChooser;
import zentarel.view.factory.ViewFactory;
import zentarel.view.factory.ViewFactoryInterface;

/**
 * This is the table panel that the user can check the information of the movie and edit them.
 */
public class EditTable extends JPanel {
	// The error message when loading images
	private static final String ALT_MESSAGE = "\"Please check your Internet connection!\"";
	// The default height
	private static final int HEIGHT_DEFAULT = 25;
	// The width of the cover choosser
	private static final int WIDTH_CHOOSER = 200;
	// The width of the time holder
	private static final int WIDTH_TIME = 30;
	// The width of the date holder
	private static final int WIDTH_DATE = 75;
	// The width of the east panel
	private static final int WIDTH_PANEL_EAST = 350;
	// The width of the west panel
	private static final int WIDTH_PANEL_WEAST = 450;
	// The height of the panel
	private static final int HEIGHT_PANEL = 458;
	// The title holder
	private final JTextField titleText;
	// The author holder
	private final JTextField authorText; 
	// The cast holder
	private final JTextArea castText; 
	// The plot holder
	private final JTextArea plotText;
	// The date holder
	private final JTextField dateText;
	// The time holder
	private final JTextField timeText;
	// The marked choosser
	private final JComboBox<String>  markList;
	// The seen holder
	private final JRadioButton seenRadio;
	// The unseen holder
	private final JRadioButton unseenRadio;
	// The genre holder
	private final List<JCheckBox> genreBox;
	// The string array of all the possible genre
	private final String[] genreString = {"Action", "Adventure", "Animation", "Comedy", "Crime", "Disaster", "Documentary", "Drama", "Eastern",
			"Erotic", "Family", "Fan Film", "Fantasy", "Film Noir", "Foreign", "History", "Holiday", "Horror", "Indie", "Music", "Musical", "Mystery",
			"Neo-noir", "Road Movie", "Romance", "Science Fiction", "Short", "Sport", "Sporting Event", "Sports Film", "Suspense", "TV movie",
			"Thriller", "War", "Western"};
	// The rate holder
	private final JSCRater rating;
	// The last rating value chosen by the user
	private BigDecimal ratingValue;
	// The image holder
	private final JLabel coverLabel;
	// The text chooser holder
	private final JTextField coverTextChooser;
	// The path choosser
	private final JTextField pathField;
	// The already used actors
	private Set<Actor> hiddenActor;

	/**
	 * This constructor initialized the panel of the edit table.
	 */
	public EditTable() {
		// ================================== CREATE AND MANAGE FACTORY =================================
		// The default dimension
		Dimension groupDimension = new Dimension(300, HEIGHT_DEFAULT);
		// The big dimension
		Dimension bigDimension = new Dimension(250, 80);
		// The dimesion of the cast
		Dimension castDimension = new Dimension(250, 50);
		// Every label, text field, panel and button below is built through this factory, so their
		// look is set there.
		ViewFactoryInterface f = new ViewFactory();
		// The west, east and south panels are added by their BorderLayout regions at the end.
		setLayout(new BorderLayout());
		// ================================== CREATE AND MANAGE TEXT =================================
		// The design labels
		JLabel titleLabel = f.createLabel("Title:");
		// titleText, authorText and castText are the fields setMediaByInfo reads back when the
		// user saves.
		titleText = f.createTextField(groupDimension);
		JLabel authorLabel = f.createLabel("Author:");
		authorText = f.createTextField(groupDimension);
		JLabel castLabel = f.createLabel("Cast:");
		castText = f.createTextArea(true);
		JScrollPane castTextJ = new JScrollPane(castText);
		castTextJ.setPreferredSize(castDimension);
		JLabel plotLabel = f.createLabel("Plot:");
		plotText = f.createTextArea(true);
		JScrollPane plotTextJ = new JScrollPane(plotText);
		plotTextJ.setPreferredSize(bigDimension);
		dateText = f.createTextField(new Dimension(WIDTH_DATE, HEIGHT_DEFAULT));
		timeText = f.createTextField(new Dimension(WIDTH_TIME, HEIGHT_DEFAULT));
		// Item order must match setMark: index 0 is Nothing, 1 is Favorite, 2 is Bleah.
		markList = new JComboBox<String>();
		// ================================== CREATE AND MANAGE COMBOBOXES =================================
		markList.addItem("Nothing");
		// getMark compares these exact strings, so renaming an item here makes it fall back to
		// Tag.NOTHING.
		markList.addItem("Favorite");
		markList.addItem("Bleah");
		// ================================== CREATE AND MANAGE BUTTONS =================================
		// Create buttons
		seenRadio = new JRadioButton("Seen");
		unseenRadio = new JRadioButton("Unseen", true);
		// Group the buttons in order not to choose both of them
		ButtonGroup groupRadio = new ButtonGroup();
		// The group keeps seen and unseen mutually exclusive; isSeen reads only seenRadio.
		groupRadio.add(unseenRadio);
		groupRadio.add(seenRadio);
		// Create checkboxes that are depend on the genreString
		genreBox = new LinkedList<>();
		// Add the checkboxes in the list
		for(int i = 0; i < genreString.length; i++)
			genreBox.add(new JCheckBox(genreString[i]));
		// Design the cover
		Dimension coverDimension = new Dimension(230, 330);
		// ================================== CREATE AND MANAGE Images =================================
		coverLabel = f.createLabel(null);
		coverLabel.setPreferredSize(coverDimension);
		// The text field used for the image search
		coverTextChooser = f.createTextField(new Dimension(WIDTH_CHOOSER, HEIGHT_DEFAULT));
		// Read-only so the cover path only changes through the chooser button or setInfoByMedia.
		coverTextChooser.setEditable(false);
		// ================================== CREATE AND MANAGE COVER CHOOSER =================================
		// Create buttons
		JButton coverChooserButton = f.createButton("Add Cover", "choose an image cover from file", new ActionListener() {

			// The "file:" prefix turns the chosen path into a URL the HTML img tag in coverLabel
			// can load.
			@Override
			public void actionPerformed(ActionEvent e) {
				// choose image file
				JFileChooser fileChooser = new FilesChooser.ImageChooser();
				// Save the results 
				int result = fileChooser.showOpenDialog(EditTable.this);
				// if user pressed "OK"
				if (result == JFileChooser.APPROVE_OPTION) {
					// get the chosen file
					File file = fileChooser.getSelectedFile();
					// create the path name
					coverTextChooser.setText(new StringBuilder("file:").append(file.getPath()).toString());
					// apply the path name
					coverLabel.setText(new StringBuilder("<html><img height=350 width=250 src=\"").append(coverTextChooser.getText()).append("\"alt=")
							.append(ALT_MESSAGE).append("\"/></html>").toString());
				}				
			}
		});
		// ================================== CREATE AND MANAGE RATINGS =================================
		// Rating the media
		JLabel ratingLabel = f.createLabel("Rating:");
		// The rater's value reaches the media only through ratingValue, which the listener below
		// fills in.
		rating = new JSCRater();
		rating.setUI(BasicRaterUI.createUI(rating));
		rating.setAnimated(false);
		// Add listener to acquire the new rating value
		rating.addRatingChangeListener(new RatingChangeListener() {

			// setInfoByMedia's setRating notifies this listener too, so ratingValue holds the
			// rating shown, whether the user changed it or not.
			@Override
			public void ratingChanged(RatingChangeEvent ratingChangeEvent) {
				// get the value in order not to be lost
				ratingValue = ratingChangeEvent.getNewValue();
			}
		});
		// ================================== CREATE AND MANAGE PANELS =================================
		// Create JPANELS
		JPanel eastPanel = f.createPanel(null, null, new Dimension(WIDTH_PANEL_EAST, HEIGHT_PANEL));
		// The genre grid is 12 rows by 3 columns, which holds up to 36 boxes; genreString has 35.
		JPanel westPanel = f.createPanel(new FlowLayout(FlowLayout.LEFT), null, new Dimension(WIDTH_PANEL_WEAST, HEIGHT_PANEL));
		JPanel southPanel = f.createPanel(null, null, new Dimension(850, 75));
		// DATE panel
		JPanel dataPanel = f.createPanel(null, "Date", null);
		// TIME panel
		JPanel timePanel = f.createPanel(null, "Runtime", null);
		// Mark panel
		JPanel markESeenPanel = f.createPanel(null, "Mark & Seen", null);
		// Genre panel
		JPanel boxPanel = f.createPanel(new GridLayout(12, 3), "Genres", new Dimension(360, 250));
		JPanel coverImagePanel = f.createPanel(null, "Cover", null);
		// PPanel for the cover chooser
		JPanel coverChosserPanel = f.createPanel(null, null, new Dimension(350, 50));
		// Panel for the rating
		JPanel ratingPanel = f.createPanel(null, null, new Dimension(250, 40));
		// groupPanel uses GroupLayout so each label lines up with its own field.
		JPanel groupPanel = new JPanel();
		// ================================== GROUP LAYOUT TITLE - AUTHOR - CAST - PLOT =================================
		GroupLayout groupLayout = new GroupLayout(groupPanel);
		//Define the layout
		groupPanel.setLayout(groupLayout);
		
		// ================================== HORIZONTAL LAYOUT =================================
		GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
		//Add the elements to component in the exact order as needed
        horizontalGroup.addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
        		.addComponent( titleLabel )
                .addComponent( authorLabel )
                .addComponent( castLabel )
                .addComponent( plotLabel )
          );
        // The second column holds the inputs; each one must also appear in the vertical group, or
        // GroupLayout fails at layout time.
        horizontalGroup.addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
        		.addComponent( titleText )
                .addComponent( authorText )
                .addComponent( castTextJ )
                .addComponent( plotTextJ )
          );
		// Set the sequential group (both parallels)
        groupLayout.setHorizontalGroup( horizontalGroup );
        
        // ================================== VERTICAL LAYOUT =================================
        GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
        //Define the vertical group
        verticalGroup.addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                .addComponent( titleLabel )
                .addComponent( titleText )
             );
        // Each parallel group on the baseline pairs one label with its field to form one row.
        verticalGroup.addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                .addComponent( authorLabel )
                .addComponent( authorText )
        	);
        verticalGroup.addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                .addComponent( castLabel )
                .addComponent( castTextJ )
        	);
        verticalGroup.addGroup( groupLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                .addComponent( plotLabel )
                .addComponent( plotTextJ )
        	);
        // ================================== SET GAPS =================================
        groupLayout.setVerticalGroup( verticalGroup );       
		// Automatically create the gaps between components, sub-groups and container
        groupLayout.setAutoCreateGaps(true);
        
        // ================================== GROUP LAYOUT PATH =================================
        // Panel that contains the path-file
        JPanel pathPanel = f.createPanel(new FlowLayout(), "Change Path", null);
        // The button used for opening the file selector
        JButton openPathButton = f.createButton("Open Path", "select the path to be replaced", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// choose video file
				JFileChooser fileChooser = new FilesChooser.VideoFileChooser(false);
				// Save the results 
				int result = fileChooser.showOpenDialog(EditTable.this);
				// if user pressed "OK"
				if (result == JFileChooser.APPROVE_OPTION) {
					// get the chosen file
					File file = fileChooser.getSelectedFile();
					// apply the path name
					pathField.setText(file.getPath());
				}
			}
		});
		// The text area the will show the new chosen path
		pathField = f.createTextField(new Dimension(200, HEIGHT_DEFAULT));
		// Read-only so the path can only be changed through the chooser; checkPath then tests it
		// before saving.
		pathField.setEditable(false);
        // ================================== ADD COMPONENTS =================================
		dataPanel.add(dateText);
		timePanel.add(timeText);
		timePanel.add(f.createLabel("min"));
		markESeenPanel.add(markList);
		markESeenPanel.add(seenRadio);
		markESeenPanel.add(unseenRadio);
		for(JCheckBox j : genreBox)
			boxPanel.add(j);
		coverImagePanel.add(coverLabel);	
		coverChosserPanel.add(coverChooserButton);
		coverChosserPanel.add(coverTextChooser);
		ratingPanel.add(ratingLabel);
		ratingPanel.add(rating);
		// Add path panel
		pathPanel.add(pathField);
		pathPanel.add(openPathButton);
		eastPanel.add(coverImagePanel);
		eastPanel.add(ratingPanel);
		eastPanel.add(coverChosserPanel);
		westPanel.add(groupPanel);
		westPanel.add(boxPanel);
		southPanel.add(dataPanel);
		southPanel.add(timePanel);
		southPanel.add(markESeenPanel);
		southPanel.add(pathPanel);
		add(westPanel, BorderLayout.WEST);
		add(eastPanel, BorderLayout.EAST);
		add(southPanel, BorderLayout.SOUTH);
	}

	/**
	 * This method takes the current information of the selected media and clones them. After that a new media is going to be created and all the 
	 * parameters are going to be fixed.
	 * 
	 * @param pMedia the clone to be changed
	 * @return Return a changed media (file) with real image path and checked info parameters.
	 */
	public Media setMediaByInfo(Media pMedia) {
		// A media copy
		Media m = new Media();
		// Get the copy from the original media
		try {
			// Edits are applied to a clone so the media in the list stays unchanged until EditView
			// replaces it; if cloning fails, a blank Media is filled in instead.
			m = (Media) pMedia.clone();
		} catch (CloneNotSupportedException e) {
			// Send it to the logger
			Logger.getInstance().e("");
		}
		// time
		String time = timeText.getText().replaceAll("[^0-9]", "");

		// The text fields are copied as they are; only runtime and cover are cleaned up.
		m.setTitle(titleText.getText());
		m.setAuthor(authorText.getText());
		// Needs hiddenActor from an earlier setInfoByMedia call, or the loop over old actors gets
		// a null set.
		m.setCast(getCast(hiddenActor));
		m.setPlot(plotText.getText());
		m.setDate(dateText.getText());
		m.setMark(getMark());
		// Digits only, at most four, so Integer.parseInt cannot overflow: "1h 45" becomes "145",
		// while "12345" and "" both give 0.
		m.setRuntime(time.trim().isEmpty() || time.length() > 4 ? 0 : Integer.parseInt(time)); // checker for too big numbers as also for empty
		m.setSeen(isSeen());
		// Strips characters that would break the img tag built in setInfoByMedia.
		m.setCover(coverTextChooser.getText().replaceAll("[<>\\^\"]", ""));
		m.setGenres(getGenres());
		m.setLocalRating(ratingValue);
		m.setFilePath(pathField.getText());
		m.setDirPath(new File(pathField.getText()).getParent());
		return m;
	}

	/**
	 * This method put all the information of the media inside the appopriate components.
	 * 
	 * @param pMedia that is going to be viewed.
	 */
	public void setInfoByMedia(Media pMedia) {
		// Get title
		titleText.setText(pMedia.getTitle());
		// Get author
		authorText.setText(pMedia.getAuthor());
		// Get cast
		castText.setText((setCast(pMedia.getCast())));
		// Save the hidden actors, their images are reused when the cast is read back
		hiddenActor = pMedia.getCast();
		// Get plot
		plotText.setText(pMedia.getPlot());
		// Get date
		dateText.setText(pMedia.getDate());
		// Get seen
		seenRadio.setSelected(pMedia.isSeen());
		// Both buttons are set explicitly so the group always shows one of them selected.
		unseenRadio.setSelected(!pMedia.isSeen());
		// Get mark
		markList.setSelectedIndex(setMark(pMedia.getMark()));
		// Get gener
		for(JCheckBox j : genreBox){ // Update genre holder 
			// Boxes are cleared first so genres from the previously shown media do not carry over.
			j.setSelected(false);
			// Box labels are compared with the stored genre strings exactly, so a genre not in
			// genreString is not shown.
			for(String s : pMedia.getGenres()){ // if the set contains this show them (safe)
				if(j.getText().equals(s))
					j.setSelected(true);
			}
		}
		// Get time
		timeText.setText(Integer.toString(pMedia.getRuntime()));
		// Get the rating
		rating.setRating(pMedia.getLocalRating());
		// Get the file-path
		pathField.setText(pMedia.getFilePath());
		// Set loading message
		coverLabel.setText("Loading Cover...");
		// Check the cover
		String checkcover = setCover(pMedia.getCover());
		// Set this cover local
		coverTextChooser.setText(setCover(pMedia.getCover()));
		// Add prefix for the local file
		if (!checkcover.contains("http:") && !checkcover.contains("https:") && !checkcover.contains("file:"))
			checkcover = new StringBuilder("file:").append(coverTextChooser.getText()).toString();
		 // Remote ("http:", "https:") and "file:" covers are used as they are; a bare local path gets the
		 // "file:" prefix added here.
		 coverLabel.setText(new StringBuilder("<html><img height=330 width=230 src=\"").append(checkcover).append("\"alt=")
				.append(ALT_MESSAGE).append("\"/></html>").toString());
	}
	
	/**
	 * This method is used in order to acquire the current information of the selected media. These information are located inside 
	 * the title component.
	 * 
	 * @return The title information that is inside the appropriate component.
	 */
	public String getTitleText() {
		return titleText.getText();
	}
	
	/**
	 * This method is used in order to check whether the movie has been seen.
	 * 
	 * @return {@code true} if the movie is seen or {@code false} if the movie is unseen.
	 */
	private boolean isSeen() {
		// Reads only seenRadio; the button group keeps unseenRadio as its opposite.
		if (seenRadio.isSelected())
			return true;
		return false;
	}
	
	/**
	 * This method check whether the path that exists inside the path-field is valid.
	 * 
	 * @return {@code true} if exists or {@code false} if not.
	 */
	public boolean checkPath() {
		// Get the path
		String path = pathField.getText();
		// validate it
		return new File(path).exists();
	}

	/**
	 * Return the list of the cast
	 * @return the list of the cast already converted
	 */
	private Set<Actor> getCast(Set<Actor> oldActors) {

		// create new set for images of cast
		Set<Actor> actorSet = new HashSet<>();
		// A list of the actors names
		String[] newActors = castText.getText().split(",");
		// For every name in the for loop
		for(String s : newActors) {
			// Trim the name; an empty one, as an empty cast field gives, is no actor
			s = s.trim();
			if (s.isEmpty())
				continue;
			//true if actor has been found
			boolean found = false;
			//iterate to look for old URLs to use these instead
			for(Actor a : oldActors) {
				//if actor has URL, use this in the new actor, otherwise set standard image path
				if(s.equals(a.getName())) {
					// An actor still in the list keeps its stored image; names are matched exactly
					// after trimming.
					actorSet.add(new Actor(s,a.getImg()));
					found = true;
					break;
				}
			}
			// Names that are new get the default silhouette image. The text from setCast ends with
			// a comma, which String.split drops, so "A,B," gives two names.
			if (!found)
				actorSet.add(new Actor(s, "file:res/html/silhouette.png")); 
		}
		// Return the set of actor
		return actorSet;
	}

	/**
	 * This method return the appropriate mark of the media.
	 * 
	 * @return the mark.
	 */
	private Tag getMark() {
		// Maps combo box text back to a Tag; unknown text falls back to NOTHING.
		switch ((String) markList.getSelectedItem()) {
		case "Nothing":
			return Tag.NOTHING;
		case "Favorite":
			return Tag.FAVORITE;
		case "Bleah":
			return Tag.BLEAH;
		default:
			return Tag.NOTHING;
		}
	}

	/**
	 * This method is used to get the genres selected by the user
	 * @return the chosen genres
	 */
	private Set<String> getGenres() {
		// Create a set of genres
		Set<String> set = new HashSet<>();
		// For every genre add to the set only the selected
		for(JCheckBox j : genreBox)
			if(j.isSelected())
				set.add(j.getText());
		// A new set each call, so the media never shares it with this panel.
		return set;
	}

	/**
	 * This method is used in order to make ready the already existed actors.
	 * 
	 * @param cast
	 * @return the already created actors in a string.
	 */
	private static String setCast(Set<Actor> cast) {
		// Initialized a string builder
		StringBuilder s = new StringBuilder();
		// For every actor add them "," 
		for(Actor a : cast) {
			// Every name is followed by a comma, including the last; getCast splits on commas and
			// trims the pieces.
			s.append(a.getName());
			s.append(',');
		}
		return s.toString();
	}
	
	/**
	 * This method ensures that the a cover has been exists in order to be visible to user.
	 * 
	 * @param cover.
	 * @return the already existed cover or an image that indicates something has goes wrong.
	 */
	private static String setCover(String cover) {
		// A null or empty cover is replaced by a remote placeholder image, so the label always has
		// a source.
		if(cover == null || cover.equals(""))
			return "http://i.imgur.com/YTHoRkr.png"; //no cover
		return cover;
	}

	/**
	 * This method is used in order to re-create the original mark and use it again. The value that is used is the index.
	 * 
	 * @param mark
	 * @return the appropriate index
	 */
	private static int setMark(Tag mark) {
		// Inverse of the combo box order; any Tag other than NOTHING or FAVORITE maps to 2, Bleah.
		return mark == Tag.NOTHING ? 0 : mark == Tag.FAVORITE ? 1 : 2;
	}
}
