/*
 * Holds one response whose payload is a single result record describing an expert sign, its
 * designer, its prices, an optional video and a set of detail images. The outer class adds only
 * the result slot to what BaseResponse carries. ResultEntity holds the flat fields, and its nested
 * DetailsDesignImageEntity holds one image each with its size and sort value. Every member is a
 * plain getter or setter with no checks, so values come out exactly as they were set, and the
 * image aspect ratio is the only computed value.
 */
package com.braroro.model;

import com.pelrorio.model.BaseResponse;

import java.util.List;

public class ExpertSignDetail extends BaseResponse {

	/**
	 * Stays null until setResult is called, so callers reading getResult must handle a missing
	 * payload.
	 */
	private ResultEntity result;

	public void setResult(ResultEntity result) {
		this.result = result;
	}

	public ResultEntity getResult() {
		return result;
	}

	/**
	 * Accessor names keep the underscore spelling of the fields, so each getter and setter pair
	 * matches its field name one to one. Int fields that are never set read as 0, and String or
	 * List fields read as null.
	 */
	public static class ResultEntity {
		private String designer_identity;
		private String sign_name;
		private String designer_introduce;
		/**
		 * Prices are mixed in type: ios_price and price are ints, while design_price and
		 * video_price are kept as Strings with no parsing or conversion here.
		 */
		private int ios_price;
		private String designer_name;
		private String details_design_img2;
		private String details_design_img3;
		private int price;
		private String details_design_img1;
		private String video_introduction;
		private String sign_img_url;
		private String design_price;
		private String video_price;
		private int delay_time;
		private int expert_sign_id;
		/**
		 * Stored as an int flag rather than a boolean, so callers test its numeric value.
		 */
		private int is_video;
		private String designer_portrait;
		/**
		 * This image list is kept alongside the three single image fields above, and neither form
		 * is filled from the other.
		 */
		private List<DetailsDesignImageEntity> details_design_image;

		public void setDesigner_identity(String designer_identity) {
			this.designer_identity = designer_identity;
		}

		public void setSign_name(String sign_name) {
			this.sign_name = sign_name;
		}

		public void setDesigner_introduce(String designer_introduce) {
			this.designer_introduce = designer_introduce;
		}

		public void setIos_price(int ios_price) {
			this.ios_price = ios_price;
		}

		public void setDesigner_name(String designer_name) {
			this.designer_name = designer_name;
		}

		public void setDetails_design_img2(String details_design_img2) {
			this.details_design_img2 = details_design_img2;
		}

		public void setDetails_design_img3(String details_design_img3) {
			this.details_design_img3 = details_design_img3;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public void setDetails_design_img1(String details_design_img1) {
			this.details_design_img1 = details_design_img1;
		}

		public void setVideo_introduction(String video_introduction) {
			this.video_introduction = video_introduction;
		}

		public void setSign_img_url(String sign_img_url) {
			this.sign_img_url = sign_img_url;
		}

		public void setDesign_price(String design_price) {
			this.design_price = design_price;
		}

		public void setVideo_price(String video_price) {
			this.video_price = video_price;
		}

		public void setDelay_time(int delay_time) {
			this.delay_time = delay_time;
		}

		public void setExpert_sign_id(int expert_sign_id) {
			this.expert_sign_id = expert_sign_id;
		}

		public void setIs_video(int is_video) {
			this.is_video = is_video;
		}

		public void setDesigner_portrait(String designer_portrait) {
			this.designer_portrait = designer_portrait;
		}

		/**
		 * Keeps the given list reference itself, so later changes to that list show through
		 * getDetails_design_image.
		 */
		public void setDetails_design_image(List<DetailsDesignImageEntity> details_design_image) {
			this.details_design_image = details_design_image;
		}

		public String getDesigner_identity() {
			return designer_identity;
		}

		public String getSign_name() {
			return sign_name;
		}

		public String getDesigner_introduce() {
			return designer_introduce;
		}

		public int getIos_price() {
			return ios_price;
		}

		public String getDesigner_name() {
			return designer_name;
		}

		public String getDetails_design_img2() {
			return details_design_img2;
		}

		public String getDetails_design_img3() {
			return details_design_img3;
		}

		public int getPrice() {
			return price;
		}

		public String getDetails_design_img1() {
			return details_design_img1;
		}

		public String getVideo_introduction() {
			return video_introduction;
		}

		public String getSign_img_url() {
			return sign_img_url;
		}

		public String getDesign_price() {
			return design_price;
		}

		public String getVideo_price() {
			return video_price;
		}

		public int getDelay_time() {
			return delay_time;
		}

		public int getExpert_sign_id() {
			return expert_sign_id;
		}

		public int getIs_video() {
			return is_video;
		}

		public String getDesigner_portrait() {
			return designer_portrait;
		}

		public List<DetailsDesignImageEntity> getDetails_design_image() {
			return details_design_image;
		}

		public static class DetailsDesignImageEntity {

			private int height;
			private int expert_sign;
			private int width;
			private int id;
			private String image_url;
			/**
			 * The sort value is only stored; nothing here orders the list by it.
			 */
			private int sort;

			public void setId(int id) {
				this.id = id;
			}

			public void setExpert_sign(int expert_sign) {
				this.expert_sign = expert_sign;
			}

			public void setImage_url(String image_url) {
				this.image_url = image_url;
			}

			public void setWidth(int width) {
				this.width = width;
			}

			public void setHeight(int height) {
				this.height = height;
			}

			public void setSort(int sort) {
				this.sort = sort;
			}

			public int getId() {
				return id;
			}

			public int getExpert_sign() {
				return expert_sign;
			}

			public String getImage_url() {
				return image_url;
			}

			public int getWidth() {
				return width;
			}

			public int getHeight() {
				return height;
			}

			public int getSort() {
				return sort;
			}

			/**
			 * Multiplying by 1.0f makes the division float rather than int, so width 600 and
			 * height 400 give 1.5 instead of 1. A height of 0 does not throw: float division
			 * yields Infinity, or NaN when width is also 0.
			 */
			public float getRatio() {
				return (1.0f * width) / height;
			}
		}
	}
}
