/*
 * Sends circle-management requests on behalf of one view. Each public method builds a MyBaseParams
 * with a module (setm) and an action (setA), adds its ids as named body fields and posts it
 * through the xUtils HTTP client, which returns at once and answers later. The reply arrives in an
 * anonymous MyNetCommCallback. Its base onSuccess runs first, and only then are isSuccess and
 * myResult read. The outcome goes to the shared view as onSuccess(code, data) or onError(code,
 * message), and the integer code tells the view which request answered, so replies to several
 * requests in flight can be routed apart. Only onSuccess is overridden here, so the view hears
 * only of replies that reach it.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;

import org.xutils.x;

public class CircleManagerPresenter implements TaskDetailContract.ufIMP {

    /**
     * The single view every callback reports to. It is set once in the constructor and read when
     * each reply arrives.
     */
    private TaskDetailContract.ufIMV view;

    /**
     * Binds both ways: it stores the view and then registers this presenter on it through
     * setPresenter, so the view passed in must not be null.
     */
    public CircleManagerPresenter(TaskDetailContract.ufIMV view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Has no work to do; requests start only when the view calls one of the methods below.
     */
    @Override
    public void start() {

    }

    @Override
    public void getCircleDetail(String circleid, String userid) {
        // Posts Circle/mycircledetail with the circle and user ids; the reply is tagged
        // CIRCLE_DETAIL whichever way it goes.
        MyBaseParams params = new MyBaseParams();
        params.setm("Circle");
        params.setA("mycircledetail");
        params.addBodyParameter("circleid", circleid);
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                // Must come before the isSuccess check, since isSuccess and myResult are only read
                // after the base callback has handled the raw result.
                super.onSuccess(result);
                MyLog.e("circle", "getCircleDetail" + myResult);
                if (isSuccess) {
                    view.onSuccess(CIRCLE_DETAIL, myResult);
                } else {
                    view.onError(CIRCLE_DETAIL, "获取数据失败");
                }
            }
        });
    }

    @Override
    public void getAllInvitation(String circleid, String userid) {
        // Same pattern as getCircleDetail, but with action circleallinvitation and the reply
        // tagged GET_INVITATIONS.
        MyBaseParams params = new MyBaseParams();
        params.setm("Circle");
        params.setA("circleallinvitation");
        params.addBodyParameter("circleid", circleid);
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("circle", "getAllInvitation" + myResult);
                if (isSuccess) {
                    view.onSuccess(GET_INVITATIONS, myResult);
                } else {
                    view.onError(GET_INVITATIONS, "获取数据失败");
                }
            }
        });
    }

    /**
     * invitationid is final because the failure branch appends it to the error text, so the view
     * can see which invitation the failed call was about.
     */
    @Override
    public void jiajing(final String invitationid, String userid) {
        // Posts Invitation/toTop. Unlike the other callbacks here, this one does not log the
        // reply.
        MyBaseParams params = new MyBaseParams();
        params.setm("Invitation");
        params.setA("toTop");
        params.addBodyParameter("invitationid", invitationid);
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (isSuccess) {
                    view.onSuccess(JIAJING, myResult);
                } else {
                    // Builds the error text from a fixed prefix plus the id; for example, id 12
                    // gives "操作失败,12".
                    view.onError(JIAJING, "操作失败," + invitationid);
                }
            }
        });
    }

    @Override
    public void detInvitation(String invitationid, String userid) {
        // Posts Invitation/delInvitation; both outcomes are tagged DEL_INVITATION.
        MyBaseParams params = new MyBaseParams();
        params.setm("Invitation");
        params.setA("delInvitation");
        params.addBodyParameter("invitationid", invitationid);
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                MyLog.e("circle", "detInvitation" + myResult);
                if (isSuccess) {
                    view.onSuccess(DEL_INVITATION, myResult);
                } else {
                    view.onError(DEL_INVITATION, "获取数据失败");
                }
            }
        });
    }

    @Override
    public void getManager(String circleid) {
        // Only the circle id is sent, with no user id, and the reply is tagged GET_MEMBER.
        MyBaseParams params = new MyBaseParams();
        params.setm("Invitation");
        params.setA("invitationmanager");
        params.addBodyParameter("circleid", circleid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("circle", "getManager" + myResult);
                if (isSuccess) {
                    view.onSuccess(GET_MEMBER, myResult);
                } else {
                    view.onError(GET_MEMBER, "获取数据失败");
                }
            }
        });
    }

    @Override
    public void del(String circleid, String userid, String usersid, String type) {
        // One action, delmanagervip, serves both kinds of removal; the type field sent with it is
        // also what picks the reply code in the callback. usersid goes as its own field beside
        // userid.
        MyBaseParams params = new MyBaseParams();
        params.setm("Invitation");
        params.setA("delmanagervip");
        params.addBodyParameter("circleid", circleid);
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("usersid", usersid);
        params.addBodyParameter("type", type);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("circle", "del" + myResult);
                // The code follows type: "2" (manager) gives 4 and "1" (VIP) gives 5. Any other
                // value keeps 4. A null type throws here inside the callback, not when the request
                // is built.
                int code = DEL_MANAGER;
                if (type.equals("2")) {
                    code = DEL_MANAGER;
                } else if (type.equals("1")) {
                    code = DEL_VIP;
                }
                if (isSuccess) {
                    view.onSuccess(code, myResult);
                } else {
                    view.onError(code, "获取数据失败");
                }
            }
        });
    }

    @Override
    public void search(String circleid, String userid, String nickname, final String type) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Invitation");
        // The action name is just the single letter v, under the Invitation module.
        params.setA("v");
        params.addBodyParameter("circleid", circleid);
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("nickname", nickname);
        // type goes to the server as the type field and also selects the reply code below.
        params.addBodyParameter("type", type);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("circle", "search" + myResult);
                // type "1" gives 9 and "2" gives 14. Any other value keeps 9.
                int code = SEARCH_MANAGER;
                if (type.equals("1")) {
                    code = SEARCH_MANAGER;
                } else if (type.equals("2")) {
                    code = SEARCH_VIP;
                }
                if (isSuccess) {
                    view.onSuccess(code, myResult);
                } else {
                    view.onError(code, "获取数据失败");
                }
            }
        });
    }

    @Override
    public void searchOrganization(String nickname, String circleid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Invitation");
        params.setA("searchorgnization");
        params.addBodyParameter("circleid", circleid);
        params.addBodyParameter("nickname", nickname);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // code is declared neither in this method nor in the presenter, so the assignment
                // writes a field reached through the callback object, unlike the local int used in
                // del and search.
                code = SEARCH_ORGA;
                if (isSuccess) {
                    view.onSuccess(code, myResult);
                } else {
                    view.onError(code, "获取数据失败");
                }
            }
        });
    }

    @Override
    public void searchInvitation(String name, String circleid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Invitation");
        params.setA("circleinvitation");
        params.addBodyParameter("circleid", circleid);
        params.addBodyParameter("name", name);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Same field assignment as searchOrganization; this request sends the search text
                // under the field name, not nickname.
                code = SEARCH_INVITATION;

                if (isSuccess) {
                    view.onSuccess(code, myResult);
                } else {
                    view.onError(code, "获取数据失败");
                }
            }
        });
    }

    @Override
    public void organizationAttention(String circleid, String orgnizationid, String userid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Invitation");
        // Posts Invitation/addorgnizationtocircle with circle, organization and user ids; the
        // reply is tagged ADD_ORGANIZATION.
        params.setA("addorgnizationtocircle");
        params.addBodyParameter("circleid", circleid);
        params.addBodyParameter("orgnizationid", orgnizationid);
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                code = ADD_ORGANIZATION;

                if (isSuccess) {
                    view.onSuccess(code, myResult);
                } else {
                    view.onError(code, "获取数据失败");
                }
            }
        });
    }

    @Override
    public void addMember(String circleid, String userid, String authorid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Invitation");
        // addMember posts the addAdmins action and reports as ADD_MANAGER, while addVip below
        // posts addMembers, so the method names and the action names do not line up.
        params.setA("addAdmins");
        params.addBodyParameter("circleid", circleid);
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("authorid", authorid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("circle", "addMember" + myResult);
                if (isSuccess) {
                    view.onSuccess(ADD_MANAGER, myResult);
                } else {
                    view.onError(ADD_MANAGER, "获取数据失败");
                }
            }
        });
    }

    @Override
    public void addVip(String circleid, String userid, String authorid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Invitation");
        // Posts addMembers with the same three ids as addMember; only the action and the ADD_VIP
        // tag differ.
        params.setA("addMembers");
        params.addBodyParameter("circleid", circleid);
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("authorid", authorid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("circle", "addVip" + myResult);
                if (isSuccess) {
                    view.onSuccess(ADD_VIP, myResult);
                } else {
                    view.onError(ADD_VIP, "获取数据失败");
                }
            }
        });
    }

    @Override
    public void getOrganization(String circleid, String userid) {
        MyBaseParams params = new MyBaseParams();
        // Uses the Circle module, while the organization search and add calls above use
        // Invitation.
        params.setm("Circle");
        params.setA("circleallorganization");
        params.addBodyParameter("circleid", circleid);
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("circle", "getOrganization" + myResult);
                if (isSuccess) {
                    view.onSuccess(GET_ORGANIZATION, myResult);
                } else {
                    view.onError(GET_ORGANIZATION, "获取数据失败");
                }
            }
        });
    }

    @Override
    public void delOrganization(String userid, String usersid, String circleid) {
        // The parameters come in the order userid, usersid, circleid, unlike the circle-first
        // order elsewhere, so callers must follow this signature; the body fields are named, so
        // their order in the body does not matter.
        MyBaseParams params = new MyBaseParams();
        params.setm("Circle");
        params.setA("delorganization");
        params.addBodyParameter("circleid", circleid);
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("usersid", usersid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("circle", "delOrganization" + myResult);
                if (isSuccess) {
                    view.onSuccess(DEL_ORGANIZATION, myResult);
                } else {
                    view.onError(DEL_ORGANIZATION, "获取数据失败");
                }
            }
        });
    }
}
