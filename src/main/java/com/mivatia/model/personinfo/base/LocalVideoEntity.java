/*
 * Holds three path Strings for one local video; the setters store them as given and do not check
 * that any file or directory exists.
 */
package com.mivatia.model.personinfo.base;

public class LocalVideoEntity {
	private String videoPath;
	private String coverPath;
	private String directoryPath;

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setDirectoryPath(String directoryPath) {
		this.directoryPath = directoryPath;
	}
}
