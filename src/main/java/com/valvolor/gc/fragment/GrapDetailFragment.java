/*
 * Shows the detail screen for one grammar entry. The entry arrives through the fragment arguments,
 * and its knowledge JSON is parsed into a list of detail entries. The selected entry's fields are
 * rendered as styled HTML into fixed sections, and each section is hidden when its text is empty.
 * When there are several entries, a row of radio buttons chooses which one fills the sections, and
 * the popup menu is kept on the same entry. Clicks on related words, confusable items and popup
 * items all go through onClick, which opens another screen or scrolls to a section. The favorite
 * and remembered toggles need a login; without one, a successful login replays the pending toggle
 * chosen by loginTag.
 */
package com.valvolor.gc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.valvolor.gc.R;
import com.valvolor.gc.activity.CorrectionActivity;
import com.valvolor.gc.activity.GrapDetailSingleActivity;
import com.valvolor.gc.activity.SearchActivity;
import com.valvolor.gc.api.FavoriteApi;
import com.valvolor.gc.app.GApplication;
import com.valvolor.gc.dialog.CalgboardPop;
import com.valvolor.gc.dialog.LoadingDailog;
import com.valvolor.gc.dialog.LoginAlertDialog;
import com.valvolor.gc.entity.GrammarDetailEntity;
import com.valvolor.gc.entity.GrammarsEntity;
import com.valvolor.gc.entity.ToolEntity.DiscriminationEntity;
import com.valvolor.gc.entity.ToolEntity.ExamplanEntity;
import com.valvolor.gc.entity.UserEntity;
import com.valvolor.gc.event.LoginSucEvent;
import com.valvolor.gc.fragment.base.BaseFragment;
import com.valvolor.gc.http.HttpManager;
import com.valvolor.gc.listener.HttpResponseListener;
import com.valvolor.gc.rx.rxBus.RxBus;
import com.valvolor.gc.utils.Ablibrary.AbStrUtil;
import com.valvolor.gc.utils.Ablibrary.AbViewUtil;
import com.valvolor.gc.utils.DbUtil;
import com.valvolor.sdk.ZaodaoSDK;
import com.valvolor.sdk.data.UserInfo;
import com.valvolor.sdk.signup.RequestListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.ex.DbException;
import org.xutils.x;

public class GrapDetailFragment extends BaseFragment implements HttpResponseListener {

    @BindView(R.id.tv_first)  TextView mTvFirst;
    @BindView(R.id.tv_secend) TextView mTvSecend;
    @BindView(R.id.tv_three)  TextView mTvThree;
    @BindView(R.id.tv_forth)  TextView mTvForth;
    @BindView(R.id.img_fv)    ImageView imgFv;
    @BindView(R.id.tv_rember) TextView mTvRember;
    /**
     * Holds one inflated item per detail entry. Each item's radio button gets its list index as
     * id, so onResume and the click handler can find button i with findViewById(i).
     */
    @BindView(R.id.gp_choice) LinearLayout group;

    @BindView(R.id.sc) HorizontalScrollView mSc;

    @BindView(R.id.tv_jx) TextView mTvJx;
    @BindView(R.id.tv_jx_j) TextView mTvJxJ;
    @BindView(R.id.tv_jx_c) TextView mTvJxC;
    @BindView(R.id.tv_ys) TextView  mTvYs;

    @BindView(R.id.tv_cj) TextView    mTvCj;
    @BindView(R.id.tv_lj) TextView    mTvLj;
    @BindView(R.id.tv_zy) TextView    mTvZy;
    @BindView(R.id.scrollview) ScrollView scrollView;

    @BindView(R.id.llyout_yhx)  LinearLayout llyoutYHX;
    @BindView(R.id.llyout_jsc)  LinearLayout llyoutJSC;
    @BindView(R.id.llyout_glc)  LinearLayout mLlyoutGlc;

    @BindView(R.id.llyout_yhx_tp) LinearLayout mLlyoutYhxTp;
    @BindView(R.id.llyout_js_tp) LinearLayout mLlyoutJsTp;

    /**
     * Root view kept by initWidget for the lookups in visibleDo and getY; it is null until
     * initWidget runs.
     */
    View          view;
    CalgboardPop  pop;
    GrammarsEntity grammarsEntity;
    UserEntity    currentUser;

    /**
     * api
     */
    HttpManager manager;
    /**
     * A single request object reused for every favorite post; op, openId and kid are overwritten
     * on each click.
     */
    FavoriteApi favoriteEntity;
    DbUtil operate;
    /**
     * Parsed from getKownLedge in initResource. initResource and initWidget index it with get(0),
     * so the entity must carry at least one detail entry.
     */
    List<GrammarDetailEntity> ltGD;
    /**
     * Records which toggle waits on login: 1 for remembered, 2 for favorite, and -1 once a
     * logged-in click went through. After a login, 1 replays the remembered toggle and any other
     * value replays favorite.
     */
    int loginTag;
    /**
     * Stores the entity under "DATA", the key initResource reads back.
     */
    public static GrapDetailFragment newInstance(GrammarsEntity grammarsEntity) {
        GrapDetailFragment fragment = new GrapDetailFragment();
        Bundle             bundle   = new Bundle();
        bundle.putParcelable("DATA", grammarsEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_grp_detail, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Must run before initWidget, which relies on ltGD, pop and manager set here; a missing entity
     * leaves them unset, and every later entry point returns early.
     */
    @Override protected void initResource(View view) {
        grammarsEntity = getArguments().getParcelable("DATA");
        if (grammarsEntity == null) return;
        currentUser = (UserEntity) GApplication.SPARRAY.get(3);
        operate = DbUtil.getInstance();
        ltGD = JSONObject.parseArray(grammarsEntity.getKownLedge(), GrammarDetailEntity.class);
        pop = new CalgboardPop(getActivity(), this);
        pop.setData(grammarsEntity, ltGD.get(0));

        manager = new HttpManager(getActivity(), this);
        favoriteEntity = new FavoriteApi();
    }

    @Override protected void initWidget(View view_) {
        if (grammarsEntity == null) return;
        view = view_;
        initConstantWidget(view_);
        initGrapTabChoiceWidget(view_);
        initDiscriminationWidget();
        initSimilarword();
        initRelevantWidget();
    }

    @Override protected void initConstantWidget(View view) {
        mTvFirst.setText(grammarsEntity.getShowkey());
        mTvSecend.setText(grammarsEntity.getTag());
        // The tag line is hidden rather than left blank when the tag is empty.
        mTvSecend.setVisibility(AbStrUtil.isEmpty(grammarsEntity.getTag()) ? View.GONE : View.VISIBLE);
        mTvThree.setText(getString(R.string.activity_search_n) + grammarsEntity.getLevel());
        mTvForth.setText(grammarsEntity.getStandard());

        imgFv.setBackgroundResource(grammarsEntity.isFavDate() ? R.drawable.cbox_fv_p : R.drawable.cbox_fv_n);
        mTvRember.setBackgroundResource(grammarsEntity.isRemerber() ? R.mipmap.cbox_rember_p : R.mipmap.cbox_rember_n);
    }

    @Override public void onResume() {
        super.onResume();
        if (grammarsEntity == null) return;
        // A single entry has no radio buttons, so there is nothing to restore. Otherwise the
        // checked button's entry is reapplied, which also scrolls back to the top.
        if (1 == ltGD.size()) return;
        for (int i = 0; i < ltGD.size(); i++) {
            RadioButton radioButton = (RadioButton) group.findViewById(i);
            if (radioButton.isChecked()) updateGrapWidgetBy(ltGD.get(i));
        }
    }

    void initGrapTabChoiceWidget(View view_) {
        // With one entry, its fields are shown directly and the tab scroller is hidden.
        if (1 == ltGD.size()) {
            updateGrapWidgetBy(ltGD.get(0));
            mSc.setVisibility(View.GONE);
            return;
        } else {
            mSc.setVisibility(View.VISIBLE);
        }
        // Clears old buttons so a rebuild doesn't duplicate them or reuse their ids.
        group.removeAllViews();
        for (int i = 0; i < ltGD.size(); i++) {
            View item = View.inflate(x.app(), R.layout.rbtn_gp_detail_chice, null);
            group.addView(item);
            RadioButton rbtn = (RadioButton) item.findViewById(R.id.btn_change);
            // The id equals the index, so a click maps v.getId() straight back into ltGD.
            rbtn.setId(i);
            rbtn.setText(getString(R.string.activity_gp_detail_clear) + (i + 1));
            // The first button starts checked, which matches the entry passed to pop in
            // initResource.
            rbtn.setChecked(i == 0);
            rbtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    updateGrapWidgetBy(ltGD.get(v.getId()));
                    // The buttons sit in separate inflated items inside a LinearLayout, not in a
                    // RadioGroup. Nothing unchecks them automatically, so every button other than
                    // the clicked one is cleared here.
                    for (int c = 0; c < ltGD.size(); c++) {
                        RadioButton radioButton = (RadioButton) group.findViewById(c);
                        if (rbtn != radioButton) radioButton.setChecked(false);
                    }
                }
            });
        }
    }

    /**
     * 处理易混形数据
     */
    void initDiscriminationWidget() {
        List<DiscriminationEntity> ltDis = JSONObject.parseArray(grammarsEntity.getDiscrimination(), DiscriminationEntity.class);
        if (ltDis == null || ltDis.size() == 0) {
            mLlyoutYhxTp.setVisibility(View.GONE);
            return;
        }
        for (DiscriminationEntity e : ltDis) {
            LinearLayout layout = (LinearLayout) View.inflate(getActivity(), R.layout.view_discrimination_item, null);
            for (String kid : e.getKids_list()) {
                // Each kid has the form "id:label". For "12:abc", the item shows "abc" and carries
                // the tag "12", which onClick passes on as ID. Items whose id part is not numeric
                // are skipped.
                String[] parts = kid.split(":");
                if (!AbStrUtil.isNumber(parts[0])) continue;
                TextView tv = getTvBy(parts[1], R.id.tv_yhx);
                tv.setTag(parts[0]);
                layout.addView(tv);
            }
            // The explanation text is appended after the clickable items of the same group.
            TextView tv = (TextView) View.inflate(getActivity(), R.layout.tv_discrimination_normal_item, null);
            tv.setText(changeHtml(e.getDiscrimination_info()));
            layout.addView(tv);
            llyoutYHX.addView(layout);
        }
    }

    /**
     * 相近词数据
     */
    void initSimilarword() {
        List<String> ltSi = JSONObject.parseArray(grammarsEntity.getSimilarword(), String.class);
        // Only a null list hides the section; an empty list leaves it visible with no words.
        if (ltSi == null) {
            mLlyoutJsTp.setVisibility(View.GONE);
            return;
        }
        for (String s : ltSi) {
            llyoutJSC.addView(getTvBy(s, R.id.jsc));
        }
    }

    /**
     * 处理相关语法数据
     */
    void initRelevantWidget() {
        mLlyoutGlc.removeAllViews();
        // Splits on runs of commas, so "a,,b" gives "a" and "b"; a leading comma yields an empty
        // first item.
        String[] rels = grammarsEntity.getRelevant().split(",+");
        for (String s : rels) {
            mLlyoutGlc.addView(getTvBy(s, R.id.jsc));
        }
    }

    /**
     * 按语法详情更新控件
     */
    void updateGrapWidgetBy(GrammarDetailEntity e) {
        // Keeps the popup's data on the entry now shown.
        pop.setData(grammarsEntity, e);
        scrollView.scrollTo(0, 0);
        mTvJx.setText(changeHtml(e.getFollow()));
        mTvYs.setText(changeHtml(e.getJpmean() + " " + e.getCnmean()));
        mTvCj.setText(changeHtml(e.getCat()));
        mTvLj.setText(changeHtml(getSentence(e)));
        mTvJxJ.setText(changeHtml(e.getJpexplain()));
        mTvJxC.setText(changeHtml(e.getCnexplain()));
        // The Chinese note comes before the Japanese one, split by a newline that changeHtml turns
        // into a break.
        mTvZy.setText(changeHtml(e.getCnattention() + "\n" + e.getJpattention()));

        // Each section is shown only if its text, trimmed, is non-empty. Pairs are concatenated
        // first, so a section stays visible if either half has text.
        visibleDo(R.id.llyout_a, e.getFollow());
        visibleDo(R.id.llyout_c, e.getCat());
        visibleDo(R.id.llyout_lj, getSentence(e));
        visibleDo(R.id.llyout_zy, e.getJpattention() + e.getCnattention());
        visibleDo(R.id.tv_jx_j, e.getJpexplain());
        visibleDo(R.id.tv_jx_c, e.getCnexplain());
        visibleDo(R.id.llyout_d, e.getJpexplain() + e.getCnexplain());
        visibleDo(R.id.llyout_b, e.getJpmean() + e.getCnmean());
        visibleDo(R.id.tv_forth, grammarsEntity.getStandard());
        visibleDo(R.id.tv_three, grammarsEntity.getLevel());
        visibleDo(R.id.llyout_e, grammarsEntity.getRelevant());
    }

    /**
     * Shared click handler for the word items built by getTvBy and for the popup items.
     */
    @Override public void onClick(View v) {
        if (grammarsEntity == null) return;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.jsc:
                // Similar words and related grammar both use the jsc id; the clicked text becomes
                // the search query.
                bundle.putString("SEARCH", ((TextView) v).getText().toString());
                jumpActivity(SearchActivity.class, bundle);
                break;
            case R.id.tv_yhx:
                // The tag was set from the numeric part of the kid in initDiscriminationWidget.
                bundle.putString("ID", v.getTag().toString());
                jumpActivity(GrapDetailSingleActivity.class, bundle);
                break;
            case R.id.tv_pop_yhx:
                scrollView.scrollTo(0, getY(R.id.llyout_yhx_tp));
                break;
            case R.id.tv_pop_xjxs:
                int y = getY(R.id.llyout_js_tp);
                // A non-positive offset means the similar-word section has no useful position. For
                // example, a hidden section at y 0 with a 10px margin gives -10, and the view
                // scrolls to the related section instead.
                scrollView.scrollTo(0, (y > 0) ? y : getY(R.id.llyout_e));
                break;
            case R.id.tv_pop_jbsy:
                scrollView.scrollTo(0, 0);
                break;
            case R.id.tv_pop_lj:
                scrollView.scrollTo(0, getY(R.id.llyout_lj));
                break;
            case R.id.tv_pop_zy:
                scrollView.scrollTo(0, getY(R.id.llyout_zy));
                break;
            case R.id.tv_pop_jc:
                collectionsClick("语法详情_纠错");
                bundle.putString("grpShow", grammarsEntity.getShowkey());
                bundle.putString("grpId", grammarsEntity.getId());
                jumpActivity(CorrectionActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_catl) void onBtnCatlClick(View v) {
        pop.showAs(v);
    }

    @OnClick(R.id.img_fv) void onImgFvClick(View v) {
        // The event label reflects the state before the toggle.
        collectionsClick(grammarsEntity.isFavDate() ? "语法详情_取消收藏" : "语法详情_点击收藏");
        if (!ZaodaoSDK.isLogon()) {
            loginTag = 2;
            collectionsClick("语法详情_登录", "点击收藏");
            showLogin();
            return;
        } else {
            loginTag = -1;
        }
        // The op is "del" when the entry is already a favorite, otherwise "add". The reply is
        // handled in onSuccess below.
        favoriteEntity.setOp(grammarsEntity.isFavDate() ? "del" : "add");
        favoriteEntity.setOpenId(UserInfo.getInstance(getContext()).getOpenId());
        favoriteEntity.setKid(grammarsEntity.getId());
        manager.doPost(favoriteEntity);
    }

    @OnClick(R.id.tv_rember) void onTvRemberClick(View v) {
        collectionsClick(grammarsEntity.isRemerber() ? "语法详情_取消认识" : "语法详情_点击认识");
        if (!ZaodaoSDK.isLogon()) {
            loginTag = 1;
            collectionsClick("语法详情_登录", "点击认识");
            showLogin();
            return;
        } else {
            loginTag = -1;
        }

        try {
            // The flag is flipped in memory first, then written to the database; the icon changes
            // only if the write succeeds.
            grammarsEntity.setRemerber(!grammarsEntity.isRemerber());
            DbUtil.getInstance().db.update(grammarsEntity);
            mTvRember.setBackgroundResource(grammarsEntity.isRemerber() ? R.mipmap.cbox_rember_p : R.mipmap.cbox_rember_n);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * At most one loading dialog is referenced at a time; showLoading replaces it and hideLoading
     * clears it.
     */
    private LoadingDailog loadingDialog;
    private void showLogin() {
        LoginAlertDialog dialog = new LoginAlertDialog(getActivity());
        // The positive button starts the SDK login; start and complete drive the loading dialog
        // around the request.
        dialog.setOnPositiveClickListener(() -> ZaodaoSDK.getUserInfo(getActivity(), ZaodaoSDK.SignType.TypeLogin, new RequestListener<UserInfo>() {
            @Override
            public void start(Context context) {
                showLoading(context);
            }

            @Override
            public void complete() {
                hideLoading();
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // The pending handler is replayed with a null view, which both handlers accept
                // because they never read v.
                if (loginTag == 1) {
                    onTvRemberClick(null);
                } else {
                    onImgFvClick(null);
                }
                // Other subscribers are told that a login happened.
                RxBus.getDefault().post(new LoginSucEvent());
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }));
        dialog.show();
    }


    /**
     * 获取例句字符串
     */
    String getSentence(GrammarDetailEntity e) {
        // Examples are numbered from 1, one per line: sentences "A" and " B" give "(1)A\n(2)B\n".
        List<ExamplanEntity> examples = JSONObject.parseArray(e.getExample(), ExamplanEntity.class);
        if (examples == null || examples.size() == 0) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < examples.size(); i++) {
            builder.append("(" + (i + 1) + ")" + examples.get(i).getSentence().trim() + "\n");
        }
        return builder.toString();
    }

    Spanned changeHtml(String text) {
        // Line breaks and tabs become <br /> first, then <hi> pairs become blue font spans. Empty
        // or null input yields an empty Spanned.
        return Html.fromHtml(replaceSymbol(text).replaceAll("</hi>", "</font>").replaceAll("<hi>", "<font color=\"#3977f7\">"));
    }

    void visibleDo(int res, String text) {
        View view_ = view.findViewById(res);
        // The text must be non-null, since trim runs before the emptiness check.
        if (AbStrUtil.isEmpty(text.trim())) view_.setVisibility(View.GONE);
        else view_.setVisibility(View.VISIBLE);
    }

    int getY(int res) {
        // Subtracts 5dp so the section lands slightly below the top edge; at density 3 that is
        // 15px.
        return (int) (view.findViewById(res).getY() - AbViewUtil.dip2px(getActivity(), 5));
    }

    TextView getTvBy(String text, int id) {
        TextView tv;
        // The entry's own key is shown as plain, non-clickable text with no id or listener, so it
        // never links to itself.
        if (text.equals(grammarsEntity.getShowkey())) {
            tv = (TextView) View.inflate(getActivity(), R.layout.tv_yhx_common_item, null);
        } else {
            tv = (TextView) View.inflate(getActivity(), R.layout.tv_yhx_click_item, null);
            tv.setId(id);
            tv.setOnClickListener(this);
        }

        tv.setText(text);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override public void onSuccess(String result, String apiCode) {
        JSONObject obj = JSONObject.parseObject(result);
        // A data value of 1 flips the flag and 2 sets it to favorite; both persist the result. Any
        // other value shows a failure toast and keeps the flag. The icon is refreshed in every
        // case.
        if (1 == obj.getInteger("data")) {
            grammarsEntity.setFavDate(!grammarsEntity.isFavDate());
            operate.updateFavorite(grammarsEntity);
        } else if (2 == obj.getInteger("data")) {
            grammarsEntity.setFavDate(true);
            operate.updateFavorite(grammarsEntity);
        } else {
            toastMsg("收藏失败~");
        }
        imgFv.setBackgroundResource(grammarsEntity.isFavDate() ? R.drawable.cbox_fv_p : R.drawable.cbox_fv_n);
    }

    /**
     * Network failures leave the flag and icon unchanged.
     */
    @Override public void onFailure(String tag) {
    }

    private static String replaceSymbol(String content) {
        String dist = "";
        if (!TextUtils.isEmpty(content)) {
            // "\n\r" is tried before "\n", so "\n\r" becomes one break, while "\r\n" becomes
            // "\r<br />".
            Pattern p = Pattern.compile("\t|\n\r|\n");
            Matcher m = p.matcher(content);
            dist = m.replaceAll("<br />");
        }
        return dist;
    }
    private void showLoading(Context context) {
        // Any previous dialog is dismissed first, so repeated start calls leave only one on
        // screen.
        hideLoading();
        loadingDialog = new LoadingDailog(context);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing.
        loadingDialog = null;
    }
}
