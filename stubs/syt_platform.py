#!/usr/bin/env python3
"""Small working replacement for the drug traceability platform (an outside server that can't be had here).

Written from the callers in SYTSystemServiceImpl: it answers the 13 paths that class posts to, JSON in
and out, with msg_code "0" and result on success, another msg_code with msg_info on a fault. What the
platform already knows (trace codes with their drug information and packaging relation, upstream
delivery bills) is loaded from a data file; the bills started here and the codes scanned into them
are kept in memory. Settings: SYT_PORT (8011), SYT_DATA (syt_data.json beside this file).
"""
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PORT = int(os.environ.get("SYT_PORT", "8011"))
DATA = os.environ.get("SYT_DATA", os.path.join(os.path.dirname(os.path.abspath(__file__)), "syt_data.json"))
with open(DATA, encoding="utf-8") as f:
    KNOWN = json.load(f)
CODES = KNOWN["codes"]
UPPER_BILLS = KNOWN["upperbills"]
BILLS = {}


class Fault(Exception):
    def __init__(self, code, info):
        super().__init__(info)
        self.code, self.info = code, info


def codes_of(body):
    codes = [c.strip() for c in (body.get("codes") or "").split(",") if c.strip()]
    if not codes:
        raise Fault("1001", "追溯码不能为空")
    return codes


def known_code(code):
    if code not in CODES:
        raise Fault("1004", "追溯码不存在：" + code)
    return code


def bill_of(body, open_only=False):
    bill = BILLS.get(body.get("billcode"))
    if bill is None:
        raise Fault("1002", "单据不存在：%s" % body.get("billcode"))
    if open_only and bill["status"] == "finished":
        raise Fault("1005", "单据已完成：" + bill["billcode"])
    return bill


def expected_codes(billcode):
    return [c for b in UPPER_BILLS if b["billcode"] == billcode for c in b["codes"]]


def logistics_bill_start(body):
    if not body.get("billcode"):
        raise Fault("1001", "单据号不能为空")
    if body["billcode"] in BILLS:
        raise Fault("1003", "单据已存在：" + body["billcode"])
    bill = {k: body.get(k) for k in ("billcode", "entcode", "billtype")}
    bill.update(status="scanning", codes=[], saved=[])
    BILLS[bill["billcode"]] = bill
    return bill


def scan_trace_code(body):
    bill, codes = bill_of(body, True), codes_of(body)
    for i, code in enumerate(codes):
        if known_code(code) in bill["codes"] or code in codes[:i]:
            raise Fault("1006", "追溯码重复扫描：" + code)
    bill["codes"] += codes
    return {"billcode": bill["billcode"], "codes": bill["codes"]}


def scan_code_get_info(body):
    code = known_code(body.get("codes") or "")
    return dict(code=code, **CODES[code])


def save_trace_code(body):
    bill = bill_of(body, True)
    bill["saved"] = list(bill["codes"])
    return {"billcode": bill["billcode"], "codes": bill["saved"]}


def delete_barcode_in_bill(body):
    bill = bill_of(body, True)
    for code in codes_of(body):
        if code not in bill["codes"]:
            raise Fault("1007", "单据中没有该追溯码：" + code)
        bill["codes"].remove(code)
        if code in bill["saved"]:
            bill["saved"].remove(code)
    return {"billcode": bill["billcode"], "codes": bill["codes"]}


def check_scan_code_is_finish(body):
    bill = bill_of(body)
    missing = [c for c in expected_codes(bill["billcode"]) if c not in bill["saved"]]
    return {"billcode": bill["billcode"], "isfinish": bool(bill["saved"]) and not missing, "missing": missing}


def bill_finish_scan(body):
    bill = bill_of(body, True)
    bill["status"] = "finished"
    return bill


def query_by_drug_code(body):
    code = codes_of(body)[0]
    bills = [b for b in BILLS.values() if code in b["codes"]]
    if not bills:
        raise Fault("1008", "没有包含该追溯码的单据：" + code)
    return {"bills": bills}


def last_scanned(body):
    bill = bill_of(body)
    return {"billcode": bill["billcode"], "codes": bill["codes"][-3:][::-1]}


def code_relation(body):
    bill = bill_of(body)
    return {"billcode": bill["billcode"],
            "relations": [{"code": c, "parentcode": CODES[c].get("parentcode"),
                           "childcodes": CODES[c].get("childcodes", [])} for c in bill["codes"]]}


def local_bills(body):
    keys = [k for k in ("billcode", "entcode", "billtype") if body.get(k)]
    return {"bills": [b for b in BILLS.values() if all(b[k] == body[k] for k in keys)]}


def upper_bills(body):
    codes = codes_of(body)
    return {"bills": [b for b in UPPER_BILLS if any(c in b["codes"] for c in codes)]}


ROUTES = {
    "/billinv2/logisticsbillstart": logistics_bill_start,
    "/billinv2/scantracecode": scan_trace_code,
    "/billinv2/scancodegetinfo": scan_code_get_info,
    "/billinv2/savetracecode": save_trace_code,
    "/billinv2/deletebarcodeinbill": delete_barcode_in_bill,
    "/billinv2/checkscancodeisfinish": check_scan_code_is_finish,
    "/billinv2/billfinishscan": bill_finish_scan,
    "/billinv2/querybydrugcode": query_by_drug_code,
    "/upbill/querybybillcode": last_scanned,
    "/barcode/querycoderelation2": code_relation,
    "/localbill/querycodesbybillcode": local_bills,
    "/localbill/querycodesbybillcode2": bill_of,
    "/upperbill/querycodesbybillcode": upper_bills,
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        route = ROUTES.get(self.path.split("?")[0].lower())
        try:
            if route is None:
                raise Fault("404", "接口不存在：" + self.path)
            try:
                body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
            except ValueError:
                raise Fault("1001", "请求格式错误")
            answer = {"msg_code": "0", "msg_info": "成功", "result": route(body)}
        except Fault as fault:
            answer = {"msg_code": fault.code, "msg_info": fault.info}
        data = json.dumps(answer, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    print("traceability platform stand-in on 127.0.0.1:%d, data from %s" % (PORT, DATA), flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
