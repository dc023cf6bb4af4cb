/*
 * Starts the application: builds an error popup and registers it with the logger, shows a splash
 * screen, loads the native VLC library through JNA, picks the look and feel, then creates and
 * initialises the controller before closing the splash screen. The popup is registered first so
 * that an error logged through the logger's e() in any later startup step already reaches it. If
 * the VLC library cannot be linked, a dialog is shown and the process ends with exit status 1, so
 * the controller is never created.
 */
package zentarel.main;

import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import zentarel.control.Controller;
import zentarel.logger.Logger;
import zentarel.view.factory.Image;
import zentarel.view.factory.NotificationPopup;
import zentarel.view.splashscreen.SplashScreenInterface;

import uk.co.caprica.vlcj.binding.LibVlc;
import uk.co.caprica.vlcj.runtime.RuntimeUtil;

public final class Main
{

	private static final String DEFAULT_LOOKANDFEEL = "Metal";

	private Main()
	{
		super();
	}
	
	/**
	 * The search paths are added for the libvlc library name before loadLibrary runs, because JNA
	 * consults them during that call.
	 */
	private static void loadVLCJlibraries()
	{
		try
		{
			NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcLibraryName(), "/home/linux/vlc/install/lib"); 
			NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcLibraryName(), "C:\\Program Files\\VideoLAN\\VLC");
			NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcLibraryName(), "C:/Program Files (x86)/VideoLAN/VLC");
		    Native.loadLibrary(RuntimeUtil.getLibVlcLibraryName(), LibVlc.class);
		}
		catch (UnsatisfiedLinkError e)
		{
			JOptionPane.showMessageDialog(null, "FAILED to load VLC libraries. Please install VLC (according to your SO bit numbers..If SO 64 then VLC MUST be 64 bit) to continue..");
			// Startup cannot go on without the native library, so the JVM stops here instead of
			// returning to main.
			System.exit(1);
		}
	}

	public static void main(final String[] args)
	{
		createNotificationPopup();
		final SplashScreenInterface splashScreen = new SplashScreenInterface.SplashScreen();		
		splashScreen.showSplashScreen();		
		
		// Runs while the splash screen is visible, so it stays on screen during native loading.
		loadVLCJlibraries();
		
		setUpLookAndFeel();
		
		final Controller controller = new Controller();
		controller.init();

		// The splash screen is disposed only after controller.init() returns.
		splashScreen.disposeSplashScreen();
	}

	/**
	 * The popup starts hidden. A press anywhere on it calls dismiss(), and the dismiss hint shows
	 * only while the mouse is over it. Registering it as a logger listener makes each e() call
	 * notify it through newMessageAdded().
	 */
	private static void createNotificationPopup()
	{
		final NotificationPopup popup = new NotificationPopup();
		final Container contentPane = popup.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(new JLabel("Check log for errors!"), BorderLayout.NORTH);
		contentPane.add(new JLabel(new Image("images/warningIcon.png")), BorderLayout.CENTER);
		final JLabel exitHint = new JLabel("Click to dismiss!");
		contentPane.add(exitHint, BorderLayout.SOUTH);
		exitHint.setVisible(false);
		popup.addMouseListener(new MouseAdapter()
		{

			@Override
			public void mousePressed(MouseEvent e)
			{
				popup.dismiss();
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				exitHint.setVisible(true);
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				exitHint.setVisible(false);
			}
		});
		popup.setVisible(false);
		Logger.getInstance().addListener(popup);
	}

	private static void setUpLookAndFeel()
	{
		// The loop stops only after setLookAndFeel succeeds. A failure is logged and the scan
		// continues, and if no installed look and feel is named Metal, the current one stays.
		for (final UIManager.LookAndFeelInfo laf : UIManager.getInstalledLookAndFeels())
		{
			if (DEFAULT_LOOKANDFEEL.equals(laf.getName()))
			{
				try
				{
					UIManager.setLookAndFeel(laf.getClassName());
					break;
				}
				catch (ClassNotFoundException | InstantiationException
						| IllegalAccessException | UnsupportedLookAndFeelException e)
				{
					Logger.getInstance().e("Error while loading look and feel!");	
				}
			}
		}
	}

}
