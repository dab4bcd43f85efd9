/*
 * Static helpers that show open, directory and save dialogs and remember the last directory used.
 * The short overloads fill in defaults (the "Open" title and label, and the directory remembered
 * in ViewerSettings) and end in either the seven-argument chooseFile or the four-argument
 * saveFile. Those use an AWT FileDialog when DialogSupport.useNativeFileDialog() is true, and
 * chooseFile also uses it in directory mode; otherwise they use a Swing JFileChooser built by
 * createChooser. A completed selection goes through openFile, so later calls without a start
 * location begin where the user last was.
 */
package com.bravavex.util;

import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.viewer.ViewerSettings;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public final class FileDialogs 
{
	/**
	 * Reloads settings on every call. The result may be null, and createChooser handles that by
	 * falling back to JFileChooser's default directory.
	 */
	public static File getCurrentFile()
	{
		final ViewerSettings settings = ViewerSettings.load();
		return settings.getLastDirectory();
	}
	
	/**
	 * Opens nothing. It records dir as the last directory and saves the settings immediately, so
	 * the next dialog starts there.
	 */
	private static void openFile(File dir)
	{
		final ViewerSettings settings = ViewerSettings.load();
		settings.setLastDirectory(dir);
		settings.save();
	}

	/**
	 * These are the defaults the overloads fill in. Several overloads have a dialogTitle parameter
	 * that shadows this field inside their bodies.
	 */
	private static final String dialogTitle  = "Open";
	private static final String approveLabel = "Open";
	
	public static File chooseFile2()
	{
		return chooseFile2(null);
	}
	
		/**
		 * Trace: this calls chooseFile2(parent, title, dir), then the four-argument chooseFile,
		 * then the five-argument chooseFile2 with a null filter, and finally the seven-argument
		 * chooseFile with DIRECTORIES_ONLY. The result is therefore a directory pick.
		 */
		public static File chooseFile2(final Component parent)
		{
			return chooseFile2(parent, 
							  dialogTitle, 
							  getCurrentFile());
		}

	/**
	 * Goes through the four-argument chooseFile, so this overload is also in directory mode.
	 */
	public static File chooseFile(final Component parent, final File selectedDir)
	{
		return chooseFile(parent, 
						  dialogTitle, 
					  	  approveLabel, 
					  	  selectedDir); 
	}
	
	/**
	 * Directory mode with a filter, via the five-argument chooseFile2.
	 */
	public static File chooseFile(final Component parent, 
								  final File selectedDir, 
								  final FileFilter fileFilter)
	{
		return chooseFile2(parent, 
					 	   dialogTitle, 
					  	   approveLabel, 
					  	   selectedDir,
					  	   fileFilter); 
	}
	
	public static File chooseFile2(final Component parent, final String dialogTitle, final File selectedDir)
	{
		return chooseFile(parent, 
						  dialogTitle, 
					  	  approveLabel, 
					  	  selectedDir); 
	}
	
	public static File chooseFile(final Component parent, 
								  final String dialogTitle, 
								  final File selectedDir, 
								  final FileFilter fileFilter)
	{
		return chooseFile2(parent, 
						   dialogTitle, 
					  	   approveLabel, 
					  	   selectedDir,
					  	   fileFilter); 
	}
	
	public static File chooseFile(final Component parent, 
								  final String dialogTitle, 
								  final String approveButtonText, 
								  final File selectedFile)
	{
		return chooseFile2(parent, dialogTitle, approveButtonText, selectedFile, null);
	}
	
	public static File chooseFile2(final Component parent, 
								  final String dialogTitle, 
								  final String approveButtonText, 
								  final File selectedFile,
								  final FileFilter fileFilter)
	{
		return chooseFile(parent,
						  dialogTitle, 
						  approveButtonText, 
						  selectedFile, 
						  JFileChooser.DIRECTORIES_ONLY, 
						  JFileChooser.APPROVE_OPTION,
						  fileFilter);
	}
	
	public static File chooseFile()
	{
		return chooseFile((Component)null);
	}
	
		/**
		 * Trace: this calls the four-argument chooseFile2, then the six-argument chooseFile with
		 * JFileChooser.OPEN_DIALOG as the selection mode. OPEN_DIALOG has the same value (0) as
		 * FILES_ONLY, so this overload picks files, not directories.
		 */
		public static File chooseFile(final Component parent)
		{
			return chooseFile2(parent, dialogTitle, approveLabel, getCurrentFile());
		}

	/**
	 * Picks files with a filter, via the five-argument chooseFile, starting at the remembered
	 * directory.
	 */
	public static File chooseFile(final Component parent, final FileFilter fileFilter)
	{
		return chooseFile(parent, dialogTitle, approveLabel, getCurrentFile(), fileFilter);
	}

	
	public static File chooseFile(final Component parent, 
								  final String dialogTitle, 
								  final File selectedDir)
	{
		return chooseFile2(parent, dialogTitle, approveLabel, selectedDir);
	}
	
	/**
	 * Same path as the five-argument chooseFile: file selection with the given filter.
	 */
	public static File selectFile(final Component parent, 
								  final String dialogTitle, 
								  final File selectedDir, 
								  final FileFilter fileFilter)
	{
		return chooseFile(parent, dialogTitle, approveLabel, selectedDir, fileFilter);
	}
	
	public static File chooseFile2(final Component parent, 
			   final String dialogTitle, 
			   final String approveButtonText, 
			   final File selectedFile)
	{
		return chooseFile(parent,
					      dialogTitle, 
					      approveButtonText, 
					      selectedFile, 
					      JFileChooser.OPEN_DIALOG, 
					      JFileChooser.APPROVE_OPTION);
	}
	
	/**
	 * selectedFile must be non-null on the native path, because getParent and getName are called
	 * on it. A null fileFilter means every name is accepted.
	 */
	public static File saveFile(final Component parent, 
			  	   				final String dialogTitle,
			  	   				final File selectedFile,
			  	   				final FileFilter fileFilter)
	{
		if( DialogSupport.useNativeFileDialog() )
		{
			Component _parent         = Mnemonics.getFrame(parent);
			// A fresh owner Frame is created when no enclosing Frame is found, because FileDialog
			// needs a Frame owner.
			final FileDialog dialog   = (_parent instanceof Frame)?
										new FileDialog((Frame)_parent, 
					   					 dialogTitle, 
					   					 FileDialog.SAVE):
					    				new FileDialog(new Frame(), 
					    				 dialogTitle, 
					    				 FileDialog.SAVE);
			 
			dialog.setDirectory(selectedFile.getParent());
			dialog.setFile(selectedFile.getName());
	   
			if( fileFilter != null ) 
			{
				dialog.setFilenameFilter(new FilenameFilterAdapter(fileFilter));
			}
			 
			dialog.setVisible(true);
			
			final String directory = dialog.getDirectory();
			final String file      = dialog.getFile();
			
			// A null directory or file name means the user cancelled the dialog.
			if( directory == null ) 		return null;
			if( file == null ) 				return null;

			// The directory is remembered before the filter check, so a rejected name still
			// changes the next start location. The name is tested again because a native dialog
			// may show names its filename filter would reject.
			openFile(new File(directory));
			File unsavedFile = new File(directory, file);
			if( fileFilter == null  ||  fileFilter.accept(unsavedFile) )
				return unsavedFile;
			else
				return null;
		}
		else
		{
			// createChooser gets a null file and so starts at the remembered directory.
			// setSelectedFile then replaces that start location with selectedFile. OPEN_DIALOG
			// acts as FILES_ONLY here.
			final JFileChooser chooser  = createChooser(dialogTitle, 
					   									null, 
					   									null, 
					   									JFileChooser.OPEN_DIALOG, 
					   									fileFilter);
			chooser.setSelectedFile(selectedFile);
			int status = chooser.showSaveDialog(parent);
			final File file = chooser.getSelectedFile();
			// The selection is stored before the status check, so a cancelled save dialog also
			// updates the remembered location.
			openFile(file);
			if( status != JFileChooser.APPROVE_OPTION ) return null;
			else
				return file;
		}
	}

	public static File chooseFile(final Component parent, 
			                      final String dialogTitle,
			                      final String approveButtonText,
			                      final File selectedFile,
			                      final FileFilter fileFilter)
	{
		return chooseFile(parent,
				      	  dialogTitle, 
				      	  approveButtonText, 
				      	  selectedFile, 
				      	  JFileChooser.OPEN_DIALOG, 
				      	  JFileChooser.APPROVE_OPTION,
				      	  fileFilter);
	}
	
	public static File chooseFile(final Component parent, 
            				   	  final String dialogTitle,
            				   	  final String approveButtonText,
            				   	  final File selectedFile,
            				   	  final int selectionMode,
            				   	  final int approveVal)
	{
		return chooseFile(parent,
			      	  dialogTitle, 
			      	  approveButtonText, 
			      	  selectedFile, 
			      	  selectionMode, 
			      	  approveVal,
			      	  null);
	}
	
	public static File saveFile(final Component parent, 
			  	   				final String dialogTitle,
			  	   				final File selectedFile)
	{
		return saveFile(parent, 
				        dialogTitle, 
				        selectedFile,
				        null);
	}

	/**
	 * In the native branch only dialogTitle and fileFilter are used; approveButtonText,
	 * selectedFile and approveVal have no effect there.
	 */
	public static File chooseFile(final Component parent, 
						    	  final String dialogTitle,
						    	  final String approveButtonText,
						    	  final File selectedFile,
						    	  final int selectionMode,
						    	  final int approveVal,
						    	  final FileFilter fileFilter)
	{
		if( selectionMode == JFileChooser.DIRECTORIES_ONLY  ||
			DialogSupport.useNativeFileDialog() 
		  )
		{
			Component _parent       = Mnemonics.getFrame(parent);
			final FileDialog dialog = (_parent instanceof Frame)?
									   new FileDialog((Frame)_parent, ""):
									   new FileDialog(new Frame(), "");
			 
			// The dialog is constructed with an empty title, and the real title is set here.
			dialog.setTitle(dialogTitle);
			
			if( fileFilter != null ) 
			{
				dialog.setFilenameFilter(new FilenameFilterAdapter(fileFilter));
			}
			 
			dialog.setVisible(true);
			
			final String directory = dialog.getDirectory();
			final String file      = dialog.getFile();
			
			if( directory == null ) 		return null;
			if( file == null ) 				return null;

			openFile(new File(directory));
			File unsavedFile = new File(directory, file);
			if( fileFilter == null  ||  fileFilter.accept(unsavedFile) )
				return unsavedFile;
			else
				return null;
		}
		else
		{
			final JFileChooser chooser = createChooser(dialogTitle, 
					   				  				   approveButtonText, 
					   				  				   selectedFile, 
					   				  				   selectionMode,
					   				  				   fileFilter); 
			// A NullPointerException from showOpenDialog is treated as a cancelled dialog.
			
			try
			{
				// Any return value other than approveVal counts as cancel. Every caller in this
				// class passes APPROVE_OPTION.
				if( chooser.showOpenDialog(parent) != approveVal )
					return null;
			}
			catch (NullPointerException e)
			{
				return null;
			}
			
			final File file = chooser.getSelectedFile();
			// The Swing branch stores the selected file itself, while the native branch stores its
			// parent directory.
			openFile(file);
			return file;
		}
	}

	// Builds a chooser starting at selectedFile, or at the remembered directory when none is given.
	private static JFileChooser createChooser(final String dialogTitle, final String approveButtonText,
			File selectedFile, final int mode, final FileFilter fileFilter) 
	{
		JFileChooser chooser = null;

		if (selectedFile == null)
		{
			selectedFile = getCurrentFile();
		}
		// A second null check is needed because the remembered directory from settings may also be
		// null.
		if (selectedFile == null)
		{
			 // fall back to the default directory
		     chooser = new JFileChooser ();
		}
		else
		{
		    try
		    {
		    	chooser = new JFileChooser (selectedFile);
		    }
		    catch (NullPointerException e)
		    {
		    	// retry once on NullPointerException
		    	chooser = new JFileChooser (selectedFile);
		    }
		}
		// An explicit filter wins. Only without one does directory mode install a DirectoryFilter.
		if( fileFilter != null ) chooser.setFileFilter(fileFilter);
		else if( mode == JFileChooser.DIRECTORIES_ONLY )
			chooser.setFileFilter(new DirectoryFilter());
		chooser.setFileSelectionMode(mode);
		chooser.setDialogTitle(dialogTitle);
		// When the text is null the Swing default label stays; saveFile passes null.
		if( approveButtonText != null )
			chooser.setApproveButtonText(approveButtonText);
		return chooser;
	}
}
