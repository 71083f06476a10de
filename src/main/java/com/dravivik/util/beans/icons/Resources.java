/*
 * Maps icon image files to classpath resource names as public static String constants, with no
 * methods and no instance state beyond the implicit constructor. Every constant is built the same
 * way, from the private PATH prefix joined to one file name, so the class only supplies strings
 * and loads nothing itself. Callers read a constant and pass it to whatever resource lookup they
 * use. Nothing in this class checks that a named file is actually present in the package.
 */
package com.dravivik.util.beans.icons;

/**
 * Holds the classpath location of each icon image in this package, one String constant per file
 * and no other state. Each value is PATH followed by the file name, so "close.gif" becomes
 * "/com/dravivik/util/beans/icons/close.gif".
 */
public class Resources {
	/**
	 * Must end with a slash, because each file name is appended with no separator; without it
	 * close.gif would give "/com/dravivik/util/beans/iconsclose.gif". The leading slash means
	 * that, given to Class.getResource, the name resolves from the classpath root rather than
	 * relative to the calling class's package, so a class in any package can use these values
	 * unchanged.
	 */
	private static final String PATH="/com/dravivik/util/beans/icons/";
	
	/**
	 * Each value is a constant expression, so classes that read these fields hold the text itself
	 * rather than a reference to this class; after changing PATH or a file name, those classes
	 * must be rebuilt to see the new string. Entries are ordered by file name in character-code
	 * order, which puts ArrIn.gif and KeyedDataQueueDocument32.gif, whose first letters are
	 * capitals, ahead of abstract_class.gif.
	 */
	public static final String ARRIN_GIF=PATH+"ArrIn.gif";
	public static final String KEYEDDATAQUEUEDOCUMENT32_GIF=PATH+"KeyedDataQueueDocument32.gif";
	public static final String ABSTRACT_CLASS_GIF=PATH+"abstract_class.gif";
	public static final String ACCESSBEAN_OBJ_GIF=PATH+"accessbean_obj.gif";
	public static final String ADDCONN_GIF=PATH+"addconn.gif";
	public static final String ADDINSTN_GIF=PATH+"addinstn.gif";
	public static final String ARRAY_GIF=PATH+"array.gif";
	public static final String ARRAY_LIST_GIF=PATH+"array_list.gif";
	/**
	 * A name ending in _ROLLOVER follows its base entry, here ARRAY_GIF, because "array.gif" and
	 * "array_rollover.gif" share a prefix and the sort keeps them close; array_list.gif falls
	 * between them since "l" sorts before "r".
	 */
	public static final String ARRAY_ROLLOVER_GIF=PATH+"array_rollover.gif";
	public static final String BEAN_GIF=PATH+"bean.gif";
	public static final String BEANLIST_GIF=PATH+"beanlist.gif";
	public static final String BEANTABLE_GIF=PATH+"beantable.gif";
	/**
	 * "beantable.gif" precedes "beantable2.gif" because the dot sorts before any digit or letter,
	 * the same rule that orders CLASS_GIF before CLASS2_GIF and SAVE_GIF before SAVEAS_GIF.
	 */
	public static final String BEANTABLE2_GIF=PATH+"beantable2.gif";
	public static final String BEANTREE_GIF=PATH+"beantree.gif";
	public static final String BOOL_GIF=PATH+"bool.gif";
	public static final String BYTE_GIF=PATH+"byte.gif";
	public static final String CANCEL_GIF=PATH+"cancel.gif";
	public static final String CHAR_GIF=PATH+"char.gif";
	public static final String CLASS_GIF=PATH+"class.gif";
	public static final String CLASS2_GIF=PATH+"class2.gif";
	public static final String CLASSFC_OBJ_GIF=PATH+"classfc_obj.gif";
	public static final String CLOSE_GIF=PATH+"close.gif";
	public static final String CLOSE_WINDOW_GIF=PATH+"close_window.gif";
	public static final String COLLECTION_GIF=PATH+"collection.gif";
	public static final String COLLECTION_ROLLOVER_GIF=PATH+"collection_rollover.gif";
	public static final String COLOR_ICON_GIF=PATH+"color_icon.gif";
	public static final String COMMIT_GIF=PATH+"commit.gif";
	public static final String COMMIT_TRANS_GIF=PATH+"commit_trans.gif";
	public static final String CONFLICT_SYNCH_GIF=PATH+"conflict_synch.gif";
	public static final String CONNVIEW_GIF=PATH+"connview.gif";
	public static final String CONSTRAINED2_GIF=PATH+"constrained2.gif";
	public static final String COPY_GIF=PATH+"copy.gif";
	public static final String CUSTOMIZEBEAN_CO_GIF=PATH+"customizebean_co.gif";
	public static final String CUSTOMIZEBEAN_CO2_GIF=PATH+"customizebean_co2.gif";
	public static final String CUSTOMIZEBEAN_CO3_GIF=PATH+"customizebean_co3.gif";
	public static final String CUT_GIF=PATH+"cut.gif";
	public static final String DATE_ICON_GIF=PATH+"date_icon.gif";
	public static final String DATETIME_ICON_GIF=PATH+"datetime_icon.gif";
	public static final String DEFPUZ16_GIF=PATH+"defpuz16.gif";
	public static final String DELETE_GIF=PATH+"delete.gif";
	public static final String DIMENSION_ICON_GIF=PATH+"dimension_icon.gif";
	public static final String DISCARD_CHANGES_GIF=PATH+"discard_changes.gif";
	public static final String DOUBLE_GIF=PATH+"double.gif";
	public static final String DOWN_GIF=PATH+"down.gif";
	public static final String DROPCOPY_GIF=PATH+"dropcopy.gif";
	public static final String DROPLINK_GIF=PATH+"droplink.gif";
	/**
	 * Java identifiers cannot hold a hyphen, so "e-mcon16.gif" is named E_MCON16_GIF while the
	 * string keeps the hyphen; GREEN_BALL_GIF and P_PCON16_GIF follow the same rule. The hyphen
	 * also sorts before letters, which is why e-mcon16.gif comes ahead of edit2.gif.
	 */
	public static final String E_MCON16_GIF=PATH+"e-mcon16.gif";
	public static final String EDIT2_GIF=PATH+"edit2.gif";
	public static final String EJB_ENTITY_BEAN_GIF=PATH+"ejb_entity_bean.gif";
	public static final String EMPTY_GIF=PATH+"empty.gif";
	public static final String ERROR2_GIF=PATH+"error2.gif";
	public static final String EXPORT_WIZ_GIF=PATH+"export_wiz.gif";
	public static final String FILE_GIF=PATH+"file.gif";
	/**
	 * Constant names are upper case, but the string must match the file name exactly, here
	 * "fileNotFound.gif" with capitals, because resource lookups inside a jar are case-sensitive.
	 * The capital N also sorts before the underscore, so this entry precedes file_explorer.gif.
	 */
	public static final String FILENOTFOUND_GIF=PATH+"fileNotFound.gif";
	public static final String FILESYSTEM_GIF=PATH+"fileSystem.gif";
	public static final String FILESYSTEMNOTFOUND_GIF=PATH+"fileSystemNotFound.gif";
	public static final String FILE_EXPLORER_GIF=PATH+"file_explorer.gif";
	public static final String FILE_ICON_GIF=PATH+"file_icon.gif";
	public static final String FILENAV_NAV_GIF=PATH+"filenav_nav.gif";
	public static final String FILETARGET16_GIF=PATH+"filetarget16.gif";
	public static final String FILEX16_GIF=PATH+"filex16.gif";
	public static final String FLOAT_GIF=PATH+"float.gif";
	public static final String FOLDER_GIF=PATH+"folder.gif";
	public static final String FOLDERNOTFOUND_GIF=PATH+"folderNotFound.gif";
	public static final String FONT_ICON_GIF=PATH+"font_icon.gif";
	public static final String GENERICVARIABLE_OBJ_GIF=PATH+"genericvariable_obj.gif";
	public static final String GO_NAV_GIF=PATH+"go_nav.gif";
	/**
	 * Not every entry is a GIF: the suffix of each constant name follows the file's extension, so
	 * _JPG here and _PNG for the undo, redo and search icons, and the string must carry that same
	 * extension.
	 */
	public static final String GRADIENT_ICON16_JPG=PATH+"gradient_icon16.jpg";
	public static final String GREEN_BALL_GIF=PATH+"green-ball.gif";
	public static final String GROUP_GIF=PATH+"group.gif";
	public static final String IMPORT_WIZ_GIF=PATH+"import_wiz.gif";
	public static final String INCOM_SYNCH_GIF=PATH+"incom_synch.gif";
	public static final String INCOM_SYNCH_ROLLOVER_GIF=PATH+"incom_synch_rollover.gif";
	public static final String INDEXED_GIF=PATH+"indexed.gif";
	public static final String INSERT_GIF=PATH+"insert.gif";
	public static final String INSETS_ICON_GIF=PATH+"insets_icon.gif";
	public static final String INTEGER_GIF=PATH+"integer.gif";
	public static final String INTERFACE_GIF=PATH+"interface.gif";
	public static final String INVOKE_METHOD_GIF=PATH+"invoke_method.gif";
	public static final String JAVABEAN_OBJ_GIF=PATH+"javabean_obj.gif";
	public static final String JAVACUP_GIF=PATH+"javacup.gif";
	public static final String JSPUSEBEAN_TAG_GIF=PATH+"jspusebean_tag.gif";
	public static final String JTREE16_GIF=PATH+"jtree16.gif";
	public static final String KEYED_GIF=PATH+"keyed.gif";
	public static final String KEYPROP_GIF=PATH+"keyprop.gif";
	public static final String LINKED_LIST_GIF=PATH+"linked_list.gif";
	public static final String LIST_GROUP_GIF=PATH+"list_group.gif";
	public static final String LOADPROJECT_GIF=PATH+"loadproject.gif";
	public static final String LOADPROJECT_ROLLOVER_GIF=PATH+ "loadproject_rollover.gif";
	public static final String LOCALE_ICON_GIF=PATH+ "locale_icon.gif";
	public static final String LONG_GIF=PATH+"long.gif";
	public static final String MAP_GIF=PATH+"map.gif";
	public static final String MAP_ROLLOVER_GIF=PATH+"map_rollover.gif";
	public static final String METHOD_GIF=PATH+"method.gif";
	public static final String NAV_BACK_GIF=PATH+"nav_back.gif";
	public static final String NAV_FOLDERS_GIF=PATH+"nav_folders.gif";
	public static final String NAV_FORWARD_GIF=PATH+"nav_forward.gif";
	public static final String NAV_PARENT_GIF=PATH+"nav_parent.gif";
	public static final String NAV_SEARCH_GIF=PATH+"nav_search.gif";
	public static final String NEW_GIF=PATH+"new.gif";
	public static final String NEWACCESSBEAN_WIZ_GIF=PATH+"newaccessbean_wiz.gif";
	public static final String NEWACCESSBEAN_WIZ_ROLLOVER_GIF=PATH+"newaccessbean_wiz_rollover.gif";
	public static final String NEWEJBPRJ_WIZ_GIF=PATH+"newejbprj_wiz.gif";
	public static final String NEWEJBPRJ_WIZ_ROLLOVER_GIF=PATH+"newejbprj_wiz_rollover.gif";
	public static final String NIJABS_GIF=PATH+"nijabs.gif";
	public static final String NIJFINAL_GIF=PATH+"nijfinal.gif";
	public static final String NIJNATVE_GIF=PATH+"nijnatve.gif";
	public static final String NIJSTATC_GIF=PATH+"nijstatc.gif";
	public static final String OPEN_GIF=PATH+"open.gif";
	public static final String OUTGO_SYNCH_GIF=PATH+"outgo_synch.gif";
	public static final String P_PCON16_GIF=PATH+"p-pcon16.gif";
	public static final String PAGEDOWN_GIF=PATH+"pagedown.gif";
	public static final String PAGEUP_GIF=PATH+"pageup.gif";
	public static final String PARAMCON16_GIF=PATH+"paramcon16.gif";
	public static final String PARAMETER_GROUP_GIF=PATH+"parameter_group.gif";
	public static final String PASTE_GIF=PATH+"paste.gif";
	public static final String PAWPRINT_GIF=PATH+"pawprint.gif";
	public static final String POINT_ICON_GIF=PATH+"point_icon.gif";
	public static final String POLYGON_ICON_GIF=PATH+"polygon_icon.gif";
	public static final String PREFERENCES_VIEW_GIF=PATH+"preferences_view.gif";
	public static final String RECTANGLE_ICON_GIF=PATH+"rectangle_icon.gif";
	public static final String REDO_PNG=PATH+"redo.png";
	public static final String REDO_ROLLOVER_PNG=PATH+"redo_rollover.png";
	public static final String REFRESH_UI_GIF=PATH+"refresh_ui.gif";
	public static final String REFRESH_VIEW_GIF=PATH+"refresh_view.gif";
	public static final String REFRESH_VIEW_ROLLOVER_GIF=PATH+"refresh_view_rollover.gif";
	public static final String REMOVEBEAN_GIF=PATH+"removeBean.gif";
	public static final String REMOVEBEAN_ROLLOVER_GIF=PATH+"removeBean_rollover.gif";
	public static final String REMOVE_ICON16_GIF=PATH+"remove_icon16.gif";
	public static final String REMOVE_ICON16_ROLLOVER_GIF=PATH+"remove_icon16_rollover.gif";
	public static final String ROLLBACK_GIF=PATH+"rollback.gif";
	public static final String ROLLBACK_ROLLOVER_GIF=PATH+"rollback_rollover.gif";
	public static final String RUN_GIF=PATH+"run.gif";
	public static final String SAVE_GIF=PATH+"save.gif";
	public static final String SAVEAS_GIF=PATH+"saveas.gif";
	public static final String SCRATCHPAD_GIF=PATH+"scratchpad.gif";
	public static final String SEARCH_GIF=PATH+"search.gif";
	public static final String SEARCH_ICON16_PNG=PATH+"search_icon16.png";
	public static final String SELECTBEAN_VIEW_GIF=PATH+"selectbean_view.gif";
	public static final String SERIALIZED_FILE_GIF=PATH+"serialized_file.gif";
	public static final String SESSIONBEAN_OBJ_GIF=PATH+"sessionBean_obj.gif";
	public static final String SHAPE_ICON_GIF=PATH+"shape_icon.gif";
	public static final String SHORT_GIF=PATH+"short.gif";
	public static final String SHORTCUT_GIF=PATH+"shortcut.gif";
	public static final String STRING_GIF=PATH+"string.gif";
	public static final String SYNCHRONIZE_GIF=PATH+"synchronize.gif";
	public static final String SYNCHRONIZE_ROLLOVER_GIF=PATH+"synchronize_rollover.gif"; 
	/**
	 * "table_icon16.gif" comes before "tablebean_wiz.gif" because the underscore sorts before
	 * lowercase letters.
	 */
	public static final String TABLE_ICON16_GIF=PATH+"table_icon16.gif";
	public static final String TABLEBEAN_WIZ_GIF=PATH+"tablebean_wiz.gif";
	public static final String TEXTURE_ICON16_JPG=PATH+"texture_icon16.jpg";
	public static final String TIME_ICON_GIF=PATH+"time_icon.gif";
	public static final String TIMEZONE_ICON_GIF=PATH+"timezone_icon.gif";
	public static final String UNDO_PNG=PATH+"undo.png";
	public static final String UNDO_ROLLOVER_PNG=PATH+"undo_rollover.png";
	public static final String UP_GIF=PATH+"up.gif";
	public static final String URL_ICON_GIF=PATH+"url_icon.gif";
	/**
	 * To add an icon, place the file in this package and insert a constant at its sorted position
	 * in the same PATH+name form. Two constants with the same value would still compile, so check
	 * the neighbouring entries for an existing one first.
	 */
	public static final String WINDOW16_GIF=PATH+"window16.gif";
}
