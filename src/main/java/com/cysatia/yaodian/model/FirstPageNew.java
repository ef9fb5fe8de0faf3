/*
 * Root of the home-page data, with one object per section: banners, pharmacy, anniversary and
 * activity images, launch ad, entry buttons, featured section, brands, ranking, combos, categories
 * and the discount popup. Every field starts as a new empty object.
 */
package com.cysatia.yaodian.model;

/**
 * 首页数据（first_page_new）
 */
public class FirstPageNew {
	public FirstAdvertisementItem banner_link_list = new FirstAdvertisementItem();	//轮播图
	public Pharmacy pharmacy_info = new Pharmacy();	//药店信息
	public AnniversaryDic anniversary_dic = new AnniversaryDic();
	public ActivityImageInfoDic activity_image_info = new ActivityImageInfoDic();
	public WindowAdvertising window_advertising = new WindowAdvertising();	//启动页广告
	public HomeButton home_button = new HomeButton();	//快速入口
	public EssenceCentre essence_centre = new EssenceCentre();	//精华分区
	public BrandDic brand_dic = new BrandDic();	//品牌推荐
	public DrugRank drug_rank = new DrugRank();	//排行榜
	public DrugComb drug_comb = new DrugComb();	//药品套餐
	public DrugCate drug_cate_arr = new DrugCate();	//药品分类
	public FavorableSelectType favorable_select = new FavorableSelectType();	//优惠弹框
}
