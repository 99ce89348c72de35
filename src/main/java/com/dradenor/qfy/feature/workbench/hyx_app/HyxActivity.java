package com.dradenor.qfy.feature.workbench.hyx_app;

import androidx.drawerlayout.widget.DrawerLayout;
import com.raltenex.sdk.common.openapi.GetArea;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
import com.dradenor.qfy.feature.common.MapShowView;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerField;
import java.util.List;

/**
 * Holds the shared state and the sub-views for the workbench screens. The sub-view fields are
 * unset until assigned.
 */
public class HyxActivity extends FormCommitBaseActivity implements IBaseView{

    //全局变量
    public static List<CustomField.Option> saGroupList;
    /**
     * Refresh flags are static, so they are shared by every instance and outlive this activity. A
     * flag stays true until some code resets it, and starts false on each process start.
     */
    public static boolean needRefreshCustomerOrResourceList = false;
    public static boolean needRefreshNearCustomerList = false;
    /**
     * The selected customer is static and starts as null, so it holds across screens until it is
     * replaced or cleared.
     */
    public static CustomerField selectedCustomerField = null;
    public static boolean needRefreshCustomerDetails = false;
    public static boolean needRefreshCustomerBasicInfo = false;
    public static boolean needRefreshDownRecordList = false;
    public static boolean needRefreshCommentList = false;
    /**
     * The static detail responses are null until assigned. Any reader must handle null, because
     * they are not tied to one activity instance.
     */
    public static CustomerDetailsBeanResponse customerDetailsBeanResponse = null;
    public static ContactsBeanResponse contactsBeanResponse = null;
    public static ContactsField selectedContactsField = null;
    public static boolean needRefreshContactsList = false;
    public static boolean needRefreshContactsDetails = false;
    /**
     * The selected department list is null rather than empty when nothing has been chosen.
     */
    public static List<DepartmentBeanResponse> selectedDeptList = null;

    /**
     * Request codes must stay distinct across 51 to 62, since a result is matched to its screen
     * only by this number. This one is public so other classes can start the same request; the
     * rest are used only here.
     */
    public static final int REQUEST_TO_ADDRESS_LIST = 55;
    private static final int REQUEST_TO_CHOOSE_CONTACTS = 57;
    private static final int REQUEST_TO_CHOOSE_CUSTOMER = 52;
    private static final int REQUEST_TO_CUSTOMER_SEARCH_FOR_CHECK_IN = 62;
    private static final int REQUEST_TO_DEPT_ORIGINATION = 61;
    private static final int REQUEST_TO_LAPSED_REASON = 56;
    private static final int REQUEST_TO_LIST_SELECT = 51;
    private static final int REQUEST_TO_NEW_CUSTOMER = 54;
    private static final int REQUEST_TO_PUBLISH_COMMENT = 53;
    private static final int REQUEST_TO_RES_GROUP_SELECT = 60;
    private static final int REQUEST_TO_SELECTED_PARTICIPANT = 59;
    private static final int REQUEST_TO_SELECT_PARTICIPANT = 58;

    private CallRecordDetailsView callRecordDetailsView;
    private CallRecordListView callRecordListView;
    private ChatRecordDetailsView chatRecordDetailsView;
    private CommentDetailsView commentDetailsView;
    private ContactsDetailsView contactsDetailsView;
    private ContactsListView contactsListView;
    private String currentCallPhoneNum;
    private CustomerAllListView customerAllListView;
    private CustomerBasicInfoView customerBasicInfoView;
    private CustomerDetailsView customerDetailsView;
    private CustomerListView customerListView;
    private CustomerSelectForCheckInView customerSelectForCheckInView;
    private DeptOrganizationView deptOrganizationView;
    private DownRecordDetailsView downRecordDetailsView;
    private DownRecordListView downRecordListView;
    private DrawerLayout drawerLayout;
    private EditContactsView editContactsView;
    private LapsedReasonView lapsedReasonView;
    private ListSelectView listSelectView;
    private MapShowView mapShowView;
    private NearCustomerView nearCustomerView;
    private NewCommentView newCommentView;
    private NewDownRecordView newDownRecordView;
    private ResourceGroupSelectView resourceGroupSelectView;
    private SearchView searchView;
    private ServiceRecordDetailsView serviceRecordDetailsView;
    private StatisticAnalysisDataView statisticAnalysisDataView;
    private StatisticAnalysisView statisticAnalysisView;

    private HyxPresenter hyxPresenter;  // p层接口

    List<com.dradenor.qfy.bean.ContactsBeanResponse> hyxAllSalesmanList;
    List<DepartmentBeanResponse> hyxSalesmanDepartmentList;
    List<CustomField.Option> optionList;
    /**
     * Starts empty rather than null, so comparing or concatenating it needs no null check.
     */
    private String kind = "";
    /**
     * Stays null until an area is loaded.
     */
    private GetArea area = null;


}
