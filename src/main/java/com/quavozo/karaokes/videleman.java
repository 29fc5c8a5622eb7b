package com.quavozo.karaokes;

/**
 * Plain holder for one search result. getsing always returns "SİNG",
 * which has no setter.
 */
public class videleman {

private String title;
	private String id;
	private String resmadresi;
	private String sing="SİNG";


	public videleman() {
	}
	public String getTitle() {
		return title;
	}

	public String getsing(){
	return sing;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnailURL() {
		return resmadresi;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.resmadresi = thumbnailURL;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
