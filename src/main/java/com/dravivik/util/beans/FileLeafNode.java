package com.dravivik.util.beans;

import java.io.File;

/** File representation node (leaf): listing a plain file gives no children.
 *  See also {@link com.dravivik.util.beans.FileDirNode}, for directory representations.
 */
public class FileLeafNode extends FileDirNode {
	private static final long serialVersionUID = 2851047715635236914L;

	/** File leaf with name (different from file name).
	 */
	public static class NamedFileLeafNode extends FileLeafNode {
		private static final long serialVersionUID = -4318606528315187212L;

		/** Node name.
		 */
		private String name;

		public NamedFileLeafNode(File f, String name) {
			super(f);
			this.name = name;
		}

		/** Node name.
		 */
		public String getName() {
			return name;
		}
	}

	public FileLeafNode(File file) {
		super(file);
	}
}
