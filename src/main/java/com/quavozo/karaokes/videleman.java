package com.quavozo.karaokes;

/**
 * Plain holder for one search result. The title is kept in vidblk; getsing always returns "SİNG",
 * which has no setter.
 */
public class videleman {

private String vidblk;
	private String id;
	private String resmadresi;
	private String tit="SİNG";


	public videleman() {
	}
	public String getTitle() {
		return vidblk;
	}

	public String getsing(){
	return tit;
	}
	public void setTitle(String title) {
		this.vidblk = title;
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
