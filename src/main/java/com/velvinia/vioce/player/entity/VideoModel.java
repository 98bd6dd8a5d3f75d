/*
 * Supplies lists of video entries, each holding a cover image address, a title, a second title, a
 * time string and a playback address. getVideos builds a fixed list of 25 entries, each with a
 * cover image, a title and a video address, with an empty second title and time. getVideos1 and
 * getVideos2 each build five entries in which every field is the empty string. No state is shared
 * between calls: each method allocates a fresh list and fresh objects, so the methods may be
 * called in any order and any number of times.
 */
package com.velvinia.vioce.player.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain mutable record with public fields and no validation. A consumer reads the fields directly,
 * and any code holding a reference can overwrite them after construction.
 */
public class VideoModel {
    /**
     * Main display name for the entry. In getVideos it is the only text field that is non-empty.
     */
    public String title;
    /**
     * Kept as a plain string with no parsing or format check. Every entry built in this class sets
     * it to the empty string, so a reader must not assume it holds a duration or timestamp.
     */
    public String time;
    /**
     * Address of the cover image, stored exactly as passed. In getVideos it is always non-empty,
     * while getVideos1 and getVideos2 leave it empty, so a loader should handle an empty value.
     */
    public String img;
    /**
     * Address of the playable video stream, stored verbatim with its whole query string. Nothing
     * here checks it, so an empty value from getVideos1 or getVideos2 reaches the player as is.
     */
    public String url;
    /**
     * Secondary text line. Every shown entry passes the empty string for it.
     */
    public String title2;

    /**
     * Takes its arguments in a different order from the field declarations: img first, then title,
     * title2, time and url. For example, in the first getVideos entry the second argument lands in
     * title, the next two empty strings land in title2 and time, and the last argument lands in
     * url. Swapping two adjacent string arguments still compiles, so a new call site must follow
     * this order. Null arguments are stored as null without any check.
     */
    public VideoModel(String img, String title ,String title2 ,String time,  String url) {
        this.img = img;
        this.title = title;
        this.title2 = title2;
        this.time = time;
        this.url = url;
    }

    /**
     * Returns a new ArrayList on each call, so a caller can sort, filter or remove items without
     * affecting what a later call returns. The entries follow insertion order, so index 0 is the
     * first add below and index 24 is the last. Because all values are literals, the list content
     * is the same on every call.
     */
    public static List<VideoModel> getVideos(){
        // ArrayList is used so callers get a resizable, index-addressable list. An adapter or
        // pager can read position i in constant time.
        List<VideoModel>list = new ArrayList<>();
        // Each add follows the constructor's order (img, title, title2, time, url). The image and
        // video addresses are kept as long percent-encoded strings with query parameters. They are
        // passed through unchanged, so any decoding or re-encoding here would change the address
        // the player requests.
        list.add( new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1041414072%2C733549142%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=c0e21cffcdb29e944679c5e2453e0886","呼吸", "", "","https://vd3.bdstatic.com/mda-qd9g543rdphhhsvq/sc/cae_h264/1712825559095912451/mda-qd9g543rdphhhsvq.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985181-0-0-0b6f1a34901b1fde24e9210f518bf306&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=0781799590&vid=11925794367324718036&klogid=0781799590&abtest="));
        list.add( new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D2768913577%2C1338500849%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=e95995e0eef3d2af0ae01b2f82b94e1d", "虽然只是丢了手机","", "","https://vd3.bdstatic.com/mda-qc5h4kfy314a08dw/sc/cae_h264/1709826889859315136/mda-qc5h4kfy314a08dw.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985293-0-0-0b07e7b99d3beeb963b5caea15debd74&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=0893666538&vid=14384477941158009330&klogid=0893666538&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D3678988695%2C1877518786%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=d456b1a34521a6ab2681b2f51368f721", "纸袋头","", "", "https://vd3.bdstatic.com/mda-qd6fc25ui0i07f97/sc/cae_h264/1712598861265088456/mda-qd6fc25ui0i07f97.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985362-0-0-a6e6041ef94471b94c727c23d7014552&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=0962065144&vid=2250526688715156032&klogid=0962065144&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D2601576685%2C4188600076%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=8b277ca5c1178b4789f29e649f48595b", "蛇皮美人","", "", "https://vd3.bdstatic.com/mda-qd6b43di7zdqmhwf/sc/cae_h264/1712594506129846418/mda-qd6b43di7zdqmhwf.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985385-0-0-c8a3c2269ba573db8d7b4e11d6c90b69&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=0985288694&vid=8668749167047472194&klogid=0985288694&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1485805305%2C1731694841%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=521185f3bdfa28092f33589405ff32f2", "猫妖奇谭","", "", "https://vd3.bdstatic.com/mda-qdae5a5e5jhjckuz/sc/cae_h264/1712922591221329224/mda-qdae5a5e5jhjckuz.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985433-0-0-abc5f63f1fec73f628470d9bfe2a6a21&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1033614467&vid=4131921464374775690&klogid=1033614467&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1329260796%2C2420520879%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=daa4637a27d1c6419ffcaf646641da17", "龙狱天棺","", "", "https://vd3.bdstatic.com/mda-qcud7pku5djue7jx/sc/cae_h264/1711807856322847890/mda-qcud7pku5djue7jx.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985499-0-0-19fa39f74d82faf20a7f2ff3408660c2&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1099174551&vid=7253924512163706368&klogid=1099174551&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D676058450%2C1150734721%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=41de8ea067f246709879920fc8704892", "平行森林","","", "https://vd3.bdstatic.com/mda-qc361mukhqudpm7f/sc/cae_h264/1709617598634639687/mda-qc361mukhqudpm7f.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985594-0-0-e1541d5d8b2c0cf891f7183bcf7cab2b&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1194913400&vid=4336716801238352708&klogid=1194913400&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D3219300960%2C1715668754%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=e3c84eef85a30fda625e6294aa4c7ca7", "红女王","",  "", "https://vd3.bdstatic.com/mda-qc4k70vgebficw4n/sc/cae_h264/1709766036594805773/mda-qc4k70vgebficw4n.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985637-0-0-31a86b0f3ac3828caf0529ef17691c55&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1237001979&vid=3190605812574189662&klogid=1237001979&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D3880988303%2C2717434808%26fm%3D222%26app%3D106%26f%3DJPEG%3Fw%3D658%26h%3D370%26s%3D29448B4A477697CC0069709C0300C082&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=358cb81a1bdd09b21a3b8e77f14f9275", "继父","", "", "https://vd3.bdstatic.com/mda-qd3ht41b212kkuht/sc/cae_h264/1712234102221812990/mda-qd3ht41b212kkuht.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985685-0-0-aa988e6497d44a5bc532693691220065&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1285749497&vid=7737126968689993761&klogid=1285749497&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D3683344978%2C2204672168%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=001dc99dcff213c6da90f402277cf87f", "不知者有罪","",  "", "https://vd3.bdstatic.com/mda-qbhnefdeyauxhqzu/sc/cae_h264/1708293710658621775/mda-qbhnefdeyauxhqzu.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985763-0-0-3dbde6377fbde2c1b1fb02b91ee13d1e&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1362955640&vid=15818738538686760619&klogid=1362955640&abtest="));
        // This entry's video address uses a different path segment from most other entries. The
        // model does not inspect the address, so which stream is fetched depends only on the
        // string stored in url.
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D3942115110%2C306579139%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=c6f7f8dc2a9b884d75f4913959abd77e", "绅士们","",  "", "https://vd3.bdstatic.com/mda-qccpia1zxqkkikgv/720p/h264/1710348696302426335/mda-qccpia1zxqkkikgv.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985799-0-0-d3a47975bc0d1ca4b18384a7fed48208&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1399780719&vid=6712902282119001538&klogid=1399780719&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D2176293599%2C437677119%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=9cb743ee8cfcbca4a8f851c7602b73a6", "至死不渝", "","","https://vd3.bdstatic.com/mda-qckg2exq34wwjxba/720p/h264/1711020186497082109/mda-qckg2exq34wwjxba.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985836-0-0-47a299391389d54946e42011051326e7&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1436185631&vid=12419436990730021272&klogid=1436185631&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D278735253%2C1170213994%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=b13e8f57a2606e7a504ae6eae375e215", "旺卡","",  "", "https://vd3.bdstatic.com/mda-qajizqpsqvue5pif/sc/cae_h264/1705838172123814548/mda-qajizqpsqvue5pif.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985930-0-0-c733b3f36349ae962ae560b2aa636d79&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1530007513&vid=6719649182505248386&klogid=1530007513&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D4023920826%2C4180089776%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=6fce0ce7c2ab055eb6a278d55daef7bb", "怪物","",  "", "https://vd3.bdstatic.com/mda-qapkgd4f8iyzv5a5/sc/cae_h264/1706183595672718568/mda-qapkgd4f8iyzv5a5.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712985990-0-0-9c85800612ab6ef2507f5c89fbd1be8f&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1590328713&vid=3653627524510347236&klogid=1590328713&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D497275105%2C1098058119%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=f2e1ac50a12b676f5e120af83f401231", "通缉犯2024","",  "", "https://vd3.bdstatic.com/mda-qbiia0t2ep8mxrq4/sc/cae_h264/1708349904860408380/mda-qbiia0t2ep8mxrq4.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712986023-0-0-91c2d6d16345b39c282ce8ee00d2d9e8&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1623389551&vid=11576846858567191531&klogid=1623389551&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D2787141896%2C216309112%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=8e2a60ffe0d506dfed5d0e8d15bd2b0f", "偷破天际线","",  "", "https://vd3.bdstatic.com/mda-qabkhe4ayjqptpe7/sc/cae_h264/1705127383083938033/mda-qabkhe4ayjqptpe7.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712986078-0-0-51a2857f42ca9105731791746aa8c4ff&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1678075634&vid=7051788151033922360&klogid=1678075634&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1228629085%2C2161038294%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=e4136f35b01c09648e72bd36de8f63cd", "灭灯军团","", "", "https://vd3.bdstatic.com/mda-qbi6m40tfs0tf5f7/sc/cae_h264/1708318057349867511/mda-qbi6m40tfs0tf5f7.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712986140-0-0-4359224dbe40e42bccc5d681ab906f9d&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1740027516&vid=1654375518679453993&klogid=1740027516&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D3168318459%2C832440556%26fm%3D222%26app%3D106%26f%3DPNG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=00439d15bba8869883dd5e0151dd2256", "打开门","",  "", "https://vd3.bdstatic.com/mda-qcqesrcvh6048jmb/sc/cae_h264/1711531348831793457/mda-qcqesrcvh6048jmb.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712986185-0-0-e35a659425ec45e4c24ce60414158e65&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1785920707&vid=3772593886771195510&klogid=1785920707&abtest="));
        list.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D4258260195%2C4125045451%26fm%3D222%26app%3D106%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=51c78bde2fdecf0b7af263d2459bcf54", "新威龙杀阵","", "", "https://vd3.bdstatic.com/mda-qcme5b0v8fh8ua71/sc/cae_h264/1711224234969050714/mda-qcme5b0v8fh8ua71.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712986233-0-0-966c820e63a2f67efab40f07a26c7f7f&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1833752766&vid=3817547275046987386&klogid=1833752766&abtest="));
        // From this entry onward the img argument is a shorter direct image address rather than
        // the long encoded form above. VideoModel stores both forms in the same field without
        // telling them apart, so any code that loads the cover must accept either shape.
        list.add(new VideoModel("https://f7.baidu.com/it/u=1012592487,2255185782&fm=222&app=106&f=JPEG@s_0,w_660,h_370,q_80,f_auto", "支配物种","", "", "https://vd3.bdstatic.com/mda-qdacns3gpyh3vtu5/sc/cae_h264/1712916329200856806/mda-qdacns3gpyh3vtu5.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712986290-0-0-0ee5aa0828cdddaa38b316c22912f63e&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1890572165&vid=9839573968496538146&klogid=1890572165&abtest="));
        list.add(new VideoModel("https://f7.baidu.com/it/u=820798696,3718900287&fm=222&app=106&f=JPEG@s_0,w_660,h_370,q_80,f_auto", "政权", "", "", "https://vd3.bdstatic.com/mda-qd9epsxy24unt3mc/sc/cae_h264/1712824538470493155/mda-qd9epsxy24unt3mc.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712986326-0-0-9288ddab6e8f8956320c263e1a5dda74&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1926321790&vid=9126824747794047412&klogid=1926321790&abtest="));
        list.add(new VideoModel("https://f7.baidu.com/it/u=1232962010,2140229419&fm=222&app=106&f=JPEG@s_0,w_660,h_370,q_80,f_auto", "裂战", "", "", "https://vd3.bdstatic.com/mda-qc6d5ree9a5u2fj3/sc/cae_h264/1709809754459548789/mda-qc6d5ree9a5u2fj3.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712986412-0-0-9eb3ee5564e8691f9333b04f180c9ac4&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=2012119051&vid=8338402152298397853&klogid=2012119051&abtest="));
        list.add(new VideoModel("https://f7.baidu.com/it/u=47198864,4203595818&fm=222&app=106&f=JPEG@s_0,w_660,h_370,q_80,f_auto", "神秘特工","", "", "https://vd3.bdstatic.com/mda-qc5cxiikrycu43pm/sc/cae_h264/1709818605913991980/mda-qc5cxiikrycu43pm.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712986451-0-0-ad3387839d171f98c855fadda7aeade6&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=2051401215&vid=11502592439540048334&klogid=2051401215&abtest="));
        list.add(new VideoModel("https://f7.baidu.com/it/u=1445657121,1156815945&fm=222&app=106&f=JPEG@s_0,w_660,h_370,q_80,f_auto", "战峰对决", "", "", "https://vd3.bdstatic.com/mda-qbrcp2fbusfhdf4z/sc/cae_h264/1708941016223914385/mda-qbrcp2fbusfhdf4z.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712986484-0-0-b04515d34c85919c362547990bc7f39a&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=2084707385&vid=8778892405272501185&klogid=2084707385&abtest="));
        // Last of the 25 entries. Appending another line adds it at index 25, and removing a line
        // shifts every later index down by one, so code that refers to entries by position must be
        // updated with it.
        list.add(new VideoModel("https://f7.baidu.com/it/u=2514316256,2221392759&fm=222&app=106&f=JPEG@s_0,w_660,h_370,q_80,f_auto", "杀人者的购物中心","",  "", "https://vd3.bdstatic.com/mda-qb7e40sftvy9hje7/sc/cae_h264/1707386834692803013/mda-qb7e40sftvy9hje7.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1712986521-0-0-296af8e6f45ab361ae6565d042bd174a&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=2121721904&vid=17779981984280209925&klogid=2121721904&abtest="));
        // The list is returned mutable and not wrapped. Changes a caller makes stay local to this
        // particular list instance.
        return list;
    }

    /**
     * Builds five entries whose every field, including img and url, is the empty string. A
     * consumer that loads images or starts playback from these values gets an empty address, so
     * any check for empty strings has to happen at the call site.
     */
    public static List<VideoModel> getVideos1(){
        List<VideoModel>list = new ArrayList<>();
        // All five arguments are empty, so this entry matches the four that follow. Each add still
        // creates a separate object, so changing a field on one entry leaves the others unchanged.
        list.add(new VideoModel("", "","", "","" ));
        list.add(new VideoModel("", "","", "","" ));
        list.add(new VideoModel("", "","", "","" ));
        list.add(new VideoModel("", "","", "","" ));
        list.add(new VideoModel("", "","", "","" ));
        // The caller gets a list of exactly five entries. Size-dependent code such as a page count
        // or grid layout sees 5 here, against 25 from getVideos.
        return list;
    }

    /**
     * Same construction as getVideos1: five new entries with empty fields in a fresh list. The two
     * methods return equal content but separate list and entry instances, so changing one result
     * does not affect the other.
     */
    public static List<VideoModel> getVideos2(){
        List<VideoModel>list = new ArrayList<>();
        // Each add again follows the constructor order (img, title, title2, time, url). Since all
        // arguments are empty, the argument order has no visible effect here until real values are
        // filled in.
        list.add(new VideoModel("", "","", "","" ));
        list.add(new VideoModel("", "","", "","" ));
        list.add(new VideoModel("", "","", "","" ));
        list.add(new VideoModel("", "","", "","" ));
        list.add(new VideoModel("", "","", "","" ));
        // Returns the freshly built five-entry list. Nothing is cached, so the next call rebuilds
        // the list and its entries from scratch.
        return list;
    }
}
